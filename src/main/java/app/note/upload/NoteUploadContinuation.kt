package app.note.upload

import com.galtavo.entity.note.NoteInfo

/** Syncs the note and hands the result to every callback; an exception reaches all of them as a failure. */
internal suspend fun SyncNoteTask.syncAndNotify() {
    // The result of syncNoteSafely is passed on as is; only a thrown exception is turned into
    // a failure.
    val result = try {
        NoteSynchronizer.syncNoteSafely(noteInfo)
    } catch (e: Exception) {
        Result.failure(e)
    }
    @Suppress("UNCHECKED_CAST")
    callbacks.forEach { callback ->
        (callback as (Result<NoteInfo>) -> Unit)(result)
    }
}
