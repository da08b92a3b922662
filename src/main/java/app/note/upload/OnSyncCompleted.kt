package app.note.upload

import com.galtavo.entity.note.NoteInfo

/**
 * Told on the main thread when NoteSynchronizer.awaitNoteSync starts, finishes or fails a note.
 */
interface OnSyncCompleted {
    fun onSyncStart(noteInfo: NoteInfo)
    fun onSyncSuccess(noteInfo: NoteInfo)
    fun onSyncFailure(noteInfo: NoteInfo)
}
