/*
 * Shows the note fragment's child fragment for the selected tab. The four note list tabs use their
 * type as the tag, the quick note tab uses "flash_record", and null or any other tab does nothing.
 */
package app.errors

import app.beauty.showChildFragment
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ui.main.note.NoteFragment

class NoteTabSelectHandler(val fragment: NoteFragment) : (NoteTabType?) -> Unit {
    override fun invoke(noteTabType: NoteTabType?) {
        when (noteTabType) {
            // In these branches noteTabType is already known to be non-null, so reading .type
            // needs no null check.
            NoteTabType.ALLNoteTabType,
            NoteTabType.DialogueNoteTabType,
            NoteTabType.VideoCallNoteTabType,
            NoteTabType.LongNoteTabType,
            -> {
                showChildFragment(
                    fragment.childFragmentManager,
                    fragment,
                    "${noteTabType.type}",
                    false,
                )
            }
            NoteTabType.QuickNoteTabType -> {
                showChildFragment(
                    fragment.childFragmentManager,
                    fragment,
                    "flash_record",
                    false,
                )
            }
            else -> {}
        }
    }
}
