/*
 * Deletes one note on the server and reports the outcome. The holder must be a NoteToggleSection,
 * and its expanded flag is set to the success value. The section is then posted back to the
 * request; success shows a toast and posts a global DeleteNote event.
 */
package app.errors

import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.main.note.NoteListRequest
import kotlinx.coroutines.CoroutineScope

class DeleteNoteCoroutine(
    private val holder: NoteSection,
    private val request: NoteListRequest
) {
    suspend fun CoroutineScope.run() {
        val toggle = holder as NoteToggleSection
        ServiceHub.http.note().delNote(toggle.noteInfo).also { handle ->
            val isSuccess = handle.isSuccess
            toggle.expanded = isSuccess
            request.postResult(holder)
            if (isSuccess) {
                showToast(getStringRes(R.string.delete_successful_0007d1))
                GlobalEvent.postNoteEvent(NoteOperateEventType.DeleteNote(toggle.noteInfo))
            } else {
                val error = handle.exceptionOrNull()
                // A null error or a null message falls back to the generic failure text.
                showToast(error?.message ?: getStringRes(R.string.delete_failed_acf066))
            }
        }
    }
}
