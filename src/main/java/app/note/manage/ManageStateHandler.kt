/*
 * Reacts to one of two kinds of input on the manage screen, chosen by the type given at
 * construction. Page states reload the data. Selection mode changes switch the toolbar and bottom
 * bar between browsing and selecting.
 */
package app.note.manage

import android.view.View
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.loadstate.PageState
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.set.manage.ManageActivity
import app.lifecycle.LifecycleScopes

class ManageStateHandler(
    private val activity: ManageActivity,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        // Type 0 expects a PageState and every other type expects a Boolean; a value of the wrong
        // kind makes the cast throw.
        when (type) {
            0 -> handleState(state as PageState)
            else -> handleSelectionMode(state as Boolean)
        }
    }

    private fun handleState(it: PageState) {
        // The state itself is not read; each call reloads.
        LifecycleScopes.reloadOnSuccess(activity)
        activity.loadData()
    }

    private fun handleSelectionMode(isSelectionModeActive: Boolean) {
        val binding = activity.binding
        if (isSelectionModeActive) {
            val doneTextView = binding.noteImportEditTv
            // Entering is skipped when the done text is already visible, so a repeated true does
            // not reset the title or buttons in the middle of a selection.
            if (doneTextView.visibility != View.VISIBLE) {
                binding.textViewToolbarTitle.text = "已选择0条笔记"
                showView(binding.activityManagerBottomContentLl)
                showView(binding.noteImportEditTv)
                hideView(binding.noteImportEditIcon)
                binding.textViewToolbarBackIv.setImageDrawable(getDrawable(R.drawable.icon_close_fill, null))
                // The bottom actions start disabled with zero notes picked; SelectionCountObserver
                // enables them once the count rises above zero.
                binding.activityManagerBottomDeleteLl.isEnabled = false
                binding.activityManagerBottomDownLl.isEnabled = false
                binding.activityManagerBottomDeleteIv.isSelected = false
                binding.activityManagerBottomDeleteTv.isEnabled = false
                binding.activityManagerBottomDownIv.isSelected = false
                binding.activityManagerBottomDownTv.isEnabled = false
            }
        } else {
            // Leaving runs every time, with no visibility check, and restores the title, edit icon
            // and back arrow.
            binding.textViewToolbarTitle.text = "云存储空间"
            hideView(binding.activityManagerBottomContentLl)
            hideView(binding.noteImportEditTv)
            showView(binding.noteImportEditIcon)
            binding.textViewToolbarBackIv.setImageDrawable(getDrawable(R.drawable.icon_arrow_left, null))
        }
    }
}
