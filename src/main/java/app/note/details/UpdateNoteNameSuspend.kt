/*
 * Renames a note locally and, for cloud notes, also on the server, then posts a name-change event
 * unless the server call failed.
 */
package app.note.details

import android.text.TextUtils
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent

suspend fun updateNoteNameSuspend(info: NoteInfo, newName: String) {
    // A cloud note with a non-empty net id resolves its local id through queryNoteDetails and
    // falls back to info.noteId. An empty result skips the local update.
    val noteId: String? = info.isCloudNote.takeIf { it && TextUtils.isEmpty(info.noteNetId).not() }?.let {

        val noteDetails: NoteInfo? = ServiceHub.getNote().queryNoteDetails(info.noteNetId)
        noteDetails?.noteId ?: info.noteId
    } ?: info.noteId
    noteId.takeIf { TextUtils.isEmpty(it).not() }?.let {

        ServiceHub.getNote().updateNoteName(it, newName)
    }
    val isCloudNote = info.isCloudNote
    if (isCloudNote.not()) {
        GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteNameName(info))
        return
    }
    // A failed server rename returns without posting the event, although the local rename above
    // has already run.
    if (ServiceHub.getHttp().note().noteName(info.noteNetId, newName).isFailure) {
        return
    }
    GlobalEvent.postNoteEvent(NoteOperateEventType.UpdateNoteNameName(info))
}
