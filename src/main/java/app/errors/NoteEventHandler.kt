package app.errors

import android.text.TextUtils

import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.entity.event.LoginEvent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.ui.main.note.inter.FilterInterface

/**
 * Kind 0 expects a Boolean, kind 1 a LoginEvent, and any other kind a HomeSwitchPageEvent. A
 * mismatched event throws ClassCastException.
 */
class NoteEventHandler(val fragment: NoteFragment, val kind: Int) : (Any) -> Unit {
    override fun invoke(e: Any) {
        when (kind) {
            0 -> {

                e as Boolean
                val currentFragment = fragment.currentFragment
                // The current child fragment must implement FilterInterface, or the cast throws.
                currentFragment as FilterInterface
                currentFragment.onFilterChanged()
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
