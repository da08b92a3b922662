package app.errors

import android.text.TextUtils

import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.ui.main.note.inter.FilterInterface
import filter.FilterBean

/**
 * Kind 0 expects the FilterBean the filter dialog chose, kind 1 a LoginEvent, and any other kind a HomeSwitchPageEvent. A
 * mismatched event throws ClassCastException.
 */
class NoteEventHandler(val fragment: NoteFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(e: Any) {
        when (kind) {
            0 -> {

                // The filter dialog's choice, already stored as the note list filter.
                e as FilterBean
                val currentFragment = fragment.currentFragment
                // The current child fragment must implement FilterInterface, or the cast throws.
                currentFragment as FilterInterface
                currentFragment.refreshData()
            }
            1 -> {
                e as LoginEvent
                fragment.loadData()
            }
            else -> {
                e as HomeSwitchPageEvent
                Log.e("HHHH", "HomeSwitchPageEvent=" + e.tag)
                // A null tag matches neither value, so the event is logged and nothing else
                // happens.
                if (TextUtils.equals("note", e.tag)) {
                    fragment.binding.noteTabView.selectFirstTab()
                } else if (TextUtils.equals("flash_note", e.tag)) {
                    fragment.binding.noteTabView.selectSecondTab()
                }
            }
        }
    }
}
