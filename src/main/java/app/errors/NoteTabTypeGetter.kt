/*
 * Reads the currently selected tab type from the note fragment's tab view on each call. Both kind
 * values take identical branches, so kind never changes the result, and the result may be null.
 */
package app.errors

import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ui.main.note.NoteFragment

class NoteTabTypeGetter(
    val fragment: NoteFragment,
    val kind: Int,
) : () -> NoteTabType? {

    override fun invoke(): NoteTabType? {
        return when (kind) {
            0 -> currentNoteTabType()
            else -> currentNoteTabType()
        }
    }

    fun currentNoteTabType(): NoteTabType? {
        return when (kind) {
            0 -> {
                fragment.binding.noteTabView.currentNoteTabType
            }
            else -> {
                fragment.binding.noteTabView.currentNoteTabType
            }
        }

    }
}
