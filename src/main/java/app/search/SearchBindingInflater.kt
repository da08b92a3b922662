/*
 * Inflates the search screen layout and checks that each required child view is present before
 * building the binding. The IDs are checked one at a time in a fixed order. viewId always holds
 * the last ID tried, so the failure message names the first view that is missing.
 */
package app.search

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySearchBinding
import com.galtavo.transaient.ui.search.view.SearchResultRecyclerView
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.alterac.smart.PagRefreshHeader
import android.widget.FrameLayout

object SearchBindingInflater : (LayoutInflater) -> ActivitySearchBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySearchBinding {
        // There is no parent, so no layout params come from one. The root view is returned as it
        // is.
        val view = inflater.inflate(R.layout.activity_search, null, false)
        // This is reassigned before each lookup. Its value at the throw is the ID whose lookup
        // returned null.
        var viewId = R.id.ac_search_cancel
        val cancel = ViewBindings.findChildViewById<DbTextView>(view, viewId)
        if (cancel != null) {
            viewId = R.id.ac_search_clear
            val clear = ViewBindings.findChildViewById<DbImageView>(view, viewId)
            if (clear != null) {
                viewId = R.id.ac_search_content
                // This view is only checked for presence; the result is not kept.
                if (ViewBindings.findChildViewById<FrameLayout>(view, viewId) != null) {
                    viewId = R.id.ac_search_content_fl
                    val content = ViewBindings.findChildViewById<FrameLayout>(view, viewId)
                    if (content != null) {
                        viewId = R.id.ac_search_input
                        val et = ViewBindings.findChildViewById<DbEditText>(view, viewId)
                        if (et != null) {
                            viewId = R.id.ac_search_fl
                            // The found view is not used; only its presence lets the chain
                            // continue.
                            ViewBindings.findChildViewById<DbFrameLayout>(view, viewId)?.let {
                                viewId = R.id.ac_search_list
                                ViewBindings.findChildViewById<SearchResultRecyclerView>(view, viewId)?.let { rv ->
                                    viewId = R.id.classicsfooter
                                    if (ViewBindings.findChildViewById<ClassicsFooter>(view, viewId) != null) {
                                        viewId = R.id.classicsheader
                                        if (ViewBindings.findChildViewById<PagRefreshHeader>(view, viewId) != null) {
                                            viewId = R.id.smartRefreshlayout
                                            val smartRefreshlayout = ViewBindings.findChildViewById<SmartRefreshLayout>(view, viewId)
                                            if (smartRefreshlayout != null) {
                                                // The root must be a LinearLayout.
                                                return ActivitySearchBinding.bind(view as LinearLayout)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached whenever any lookup in the chain returns null. For example, if the
        // cancel and clear views exist but ac_search_content does not, viewId is
        // R.id.ac_search_content here and the message names that resource.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(viewId)))
    }
}
