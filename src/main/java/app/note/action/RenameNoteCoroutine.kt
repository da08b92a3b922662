/*
 * Renames a note in the local store and, for cloud notes, on the server, then runs RenameNoteTask
 * on the main thread.
 */
package app.note.action

import android.text.TextUtils
import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun renameNoteCoroutine(note: NoteInfo, newName: String) {
    // For a cloud note with a server id, the local id comes from the queried details. It falls
    // back to note.noteId when the query returns null.
    val localNoteId: String? = if (note.isCloudNote && !TextUtils.isEmpty(note.noteNetId)) {
        val noteDetail = ServiceHub.note.queryNoteDetails(note.noteNetId)
        noteDetail?.noteId ?: note.noteId
    } else {
        note.noteId
    }
    if (!TextUtils.isEmpty(localNoteId)) {
        ServiceHub.note.updateNoteName(localNoteId!!, newName)
    }
    if (note.isCloudNote) {
        val result = ServiceHub.http.note().noteName(note.noteNetId, newName)
        result.onFailure {
            LoadingDialog.dismiss()
            showToast(CompatUtils.getStringRes(R.string.rename_fail))
            // A server failure closes the loading dialog and returns early, so RenameNoteTask
            // never runs, even though the local name has already been updated.
            return
        }
    }
    withContext(Dispatchers.Main, RenameNoteTask(note, null) as suspend CoroutineScope.() -> Unit)
}
