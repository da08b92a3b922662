package app.note.action

import android.content.Context
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the note on the server as a one-element list and shows a toast either way. On success
 * DeleteNoteTask runs on the main thread, and on failure the loading dialog closes there instead.
 */
suspend fun CoroutineScope.deleteNoteCoroutine(context: Context, noteInfo: NoteInfo) {
    val operation = ServiceHub.http.note()
        .delNote(arrayListOf(noteInfo))
    operation
        .onSuccess {
            showToast(CompatUtils.getStringRes(R.string.delete_successfully_0007d1))
            withContext(Dispatchers.Main, DeleteNoteTask(context, noteInfo, null) as suspend CoroutineScope.() -> Unit)
        }
        .onFailure {
            showToast(CompatUtils.getStringRes(R.string.delete_failed_acf066))
            withContext(Dispatchers.Main) { LoadingDialog.dismiss() }
        }
}
