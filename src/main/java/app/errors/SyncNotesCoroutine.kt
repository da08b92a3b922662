package app.errors

import app.insets.showToast
import app.note.upload.NoteChangedEvent
import app.note.upload.NoteSynchronizer
import app.reflect.getStringRes
import unnamed.StringHelper
import com.galtavo.string.R
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.funs.record.service.processor.doYouNeedToSynchronize

class SyncNotesCoroutine(
    private val holder: NoteSection
) {
    suspend fun run() {
        // The holder must be a NoteListSection. Listeners hear about every note first. Then only
        // notes that need syncing are awaited, one at a time, in list order.
        @Suppress("UNCHECKED_CAST")
        val notes = (holder as NoteListSection).noteInfo as List<NoteInfo>
        notes.forEach { noteInfo ->
            @Suppress("UNCHECKED_CAST")
            NoteSynchronizer.listeners.forEach { (it as? (NoteChangedEvent) -> Unit)?.invoke(NoteChangedEvent(noteInfo)) }
        }
        notes.forEach { noteInfo ->
            if (doYouNeedToSynchronize(noteInfo)) {
                StringHelper.logError(
                    "需要下载id:",
                    noteInfo.noteId, "SynchronousManager"
                )
                NoteSynchronizer.awaitNoteSync(noteInfo)
            } else {
                StringHelper.logError(
                    "不需要同步id:",
                    noteInfo.noteId, "SynchronousManager"
                )
            }
        }
        // Shown once all awaits return, even when no note needed syncing.
        showToast(getStringRes(R.string.note_synchronization_completed_16ae59))
    }
}
