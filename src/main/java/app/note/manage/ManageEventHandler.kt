/*
 * Shows the empty state on the manage screen once a page load succeeds with no list items.
 */
package app.note.manage

import app.loadstate.PageState
import app.loadstate.SuccessState
import com.galtavo.transaient.ui.set.manage.ManageActivity
import app.lifecycle.LifecycleScopes

class ManageEventHandler(private val activity: ManageActivity) : (Any?) -> Unit {
    override fun invoke(stateCapture: Any?) {
        val state = stateCapture as PageState
        if (state is SuccessState) {
            val binding = activity.binding
            // A missing adapter counts as zero items, so it also leads to the empty state.
            val itemCount = binding.nrvManageActivityList.adapter?.itemCount ?: 0
            if (itemCount == 0) {
                LifecycleScopes.showEmptyState(activity)
            }
        }
    }
}
