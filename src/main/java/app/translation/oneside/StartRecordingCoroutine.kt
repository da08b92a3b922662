/*
 * Starts a new recording on the calling thread, then runs OneSideSubmitCoroutine on the main
 * thread and suspends until it returns.
 */
package app.translation.oneside

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OneSideSingleButtonFragment.startRecordingCoroutine() {
    StarrySky.startNewRecording()
    withContext(Dispatchers.Main) { OneSideSubmitCoroutine(this@startRecordingCoroutine, null).invokeSuspend(Unit) }
}
