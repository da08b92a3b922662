/*
 * Calls requestNotificationBarMessage for the dialog's activity, then reads the details text of
 * the first note item held by StarrySky's note view model. It hands that text to a
 * SceneDismissCoroutine run on the main dispatcher.
 */
package app.audio.dialog

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import protocol.instance

internal class TranscriptionNoteLoader(private val dialog: AudioTranscriptionSetDialog) {
    suspend fun load() {
        IAppInterface.instance().requestNotificationBarMessage(dialog.activity)
        // Every step is a safe call, so a missing view model, note info, detail list or first item
        // all end as null rather than throwing.
        val noteItemBean = StarrySky.noteVm?.noteInfo?.noteInfoItemDetails?.getOrNull(0)
        val details = noteItemBean?.details ?: ""
        withContext(Dispatchers.Main) {
            SceneDismissCoroutine(dialog, details).invoke()
        }
    }
}
