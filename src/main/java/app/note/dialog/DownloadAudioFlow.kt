/*
 * Fetches a note's audio path by id, copies the file locally on the IO dispatcher, stores that
 * path on the note's first detail item and passes the file to LifecycleScopes.notifyFileReady. An
 * empty result at either stage shows the sharing-failed toast instead.
 */
package app.note.dialog

import android.text.TextUtils
import app.insets.showToast
import com.galtavo.string.R
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ble.notify.BluetoothHelpers
import app.lifecycle.LifecycleScopes
import java.io.File

/**
 * 下载笔记音频并保存到本地，失败时提示分享失败。
 */
suspend fun ExportNoteV2Dialog.downloadAudioFlow(id: String) {
    // A failed or null result becomes empty, which the check below treats as failure.
    val path = BluetoothHelpers.getNoteInteractor().down(id).getOrDefault("") ?: ""
    if (TextUtils.isEmpty(path)) {
        ExportNoteV2Dialog.runDelayedOnUi()
        showToast(context.getString(R.string.sharing_failed))
        return
    }
    ExportNoteV2Dialog.runDelayedOnUi()

    val audioFile = withContext(Dispatchers.IO) {
        downLoadFile(noteInfo, path)
    }
    if (!TextUtils.isEmpty(audioFile)) {
        noteInfo.noteInfoItemDetails[0]?.audioLocalPath = audioFile
        LifecycleScopes.notifyFileReady(File(audioFile))
    } else {
        showToast(context.getString(R.string.sharing_failed))
    }
}
