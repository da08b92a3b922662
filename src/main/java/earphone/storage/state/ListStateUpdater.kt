/*
 * Transforms state with a fixed item list, which becomes either a list state's rows or a set of
 * note ids to match against.
 */
package earphone.storage.state

import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

/** Replaces the list items, or for higher kinds tests whether a note is among them. */
class ListStateUpdater(
    private val items: List<Any>,
    private val kind: Int
) : (Any) -> Any {

    override fun invoke(input: Any): Any {
        return when (kind) {
            in 0..8 -> applyList(input as EarphoneListState)
            else -> {
                val vm = input as NoteInfoVm
                val note = vm.model as NoteInfo
                // Returns a Boolean that is true when the note's net id equals an element of
                // items.
                items.contains(note.noteNetId)
            }
        }
    }

    private fun applyList(state: EarphoneListState): EarphoneListState {
        // The cast is unchecked, so wrong element types fail later, when an element is read.
        @Suppress("UNCHECKED_CAST")
        return EarphoneListState.of(state.filter, items as List<EarphoneRecordingRowItemVm>)
    }
}
