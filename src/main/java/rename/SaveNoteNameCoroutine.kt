package rename

import app.note.details.updateNoteNameSuspend
import com.galtavo.entity.note.NoteInfo
import kotlinx.coroutines.CoroutineScope

/** Saves a note's new name, locally and for a cloud note on the server, as a coroutine's body. */
class SaveNoteNameCoroutine(private val noteInfo: NoteInfo, private val noteName: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateNoteNameSuspend(noteInfo, noteName)
}
