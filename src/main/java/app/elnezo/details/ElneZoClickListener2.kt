/*
 * Reads the MivoViaEvent stored under the state_page_tag key of the current page layout and passes
 * it on. The type chooses both the host to read from and how the callback is called. Types 0 and 1
 * read from a details activity and call the callback as a plain function. Any other type reads
 * from an overview fragment and calls the function held in a Ref.ObjectRef, skipping the call
 * while that holder is empty.
 */
package app.elnezo.details

import android.view.View
import app.loadstate.MivoViaEvent
import app.ui.item.ViewCallback
import com.talrefen.base.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Forwards the state stored in the tag of the current state page to the given callback.
 */
class ElneZoClickListener2(
    private val type: Int,
    private val activity: Any,
    private val redirectedCallback: Serializable
) : ViewCallback {

    /**
     * No event is forwarded when there is no current page state, no layout, or a tag that is not
     * an MivoViaEvent.
     */
    override fun onViewBound(v: View?) {
        when (type) {
            0 -> {
                // The host cast throws ClassCastException if the object passed in does not match
                // the type, so type and activity must be chosen together.
                val activity = this.activity as ElneZoDetailsActivity
                val tag: Any? = activity.getCurrentPageState()?.layout?.getTag(R.id.state_page_tag)
                val pageEvent = tag as? MivoViaEvent
                if (pageEvent != null) {
                    (redirectedCallback as (MivoViaEvent) -> Unit).invoke(pageEvent)
                }
            }
            1 -> {
                val activity = this.activity as OfflineNoteDetailsActivity
                val tag: Any? = activity.getCurrentPageState()?.layout?.getTag(R.id.state_page_tag)
                val pageEvent = tag as? MivoViaEvent
                if (pageEvent != null) {
                    (redirectedCallback as (MivoViaEvent) -> Unit).invoke(pageEvent)
                }
            }
            else -> {
                val fragment = this.activity as OfflineRecordNoteOverviewFragment
                val tag: Any? = fragment.getCurrentPageState()?.layout?.getTag(R.id.state_page_tag)
                val pageEvent = tag as? MivoViaEvent
                if (pageEvent != null) {
                    (redirectedCallback as Ref.ObjectRef<((MivoViaEvent) -> Unit)?>).element?.invoke(pageEvent)
                }
            }
        }
    }
}
