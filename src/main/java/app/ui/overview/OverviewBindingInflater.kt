/*
 * Builds the overview fragment's view binding by hand: it inflates the layout without attaching it
 * to the container, looks up the two required children and wraps them with the root in the binding
 * object.
 */
package app.ui.overview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOverviewBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.view.AutoScrollNestedScrollView

object OverviewBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentOfflineRecordNoteOverviewBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?): FragmentOfflineRecordNoteOverviewBinding {
        val rootView = inflater.inflate(R.layout.fragment_offline_record_note_overview, container, false)
        // Id of the view being looked up, reported if it is missing
        var viewId = R.id.fragment_offline_overview_ll
        val llay = ViewBindings.findChildViewById<LinearLayout>(rootView, viewId)
        
        if (llay != null) {
            viewId = R.id.layout_ai_summarize_view_content
            val svContent = ViewBindings.findChildViewById<AutoScrollNestedScrollView>(rootView, viewId)
            if (svContent != null) {
                // The root is cast to DbLinerLayout, so the layout's top element must be that type
                // or this throws ClassCastException.
                return FragmentOfflineRecordNoteOverviewBinding(rootView as DbLinerLayout, llay, svContent)
            }
        }
        // viewId still holds the id of the lookup that failed: a missing LinearLayout reports the
        // first id, a missing scroll view the second.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
