/*
 * Serves as one of four observers of the to-do list screen. The `type` fixed at construction
 * decides how the untyped message is read: 0 as a page state, 1 as a retry trigger, 2 as a height,
 * and any other value as a list mode. A message of the wrong class for the chosen type throws
 * ClassCastException. Every branch acts only through the activity and its binding.
 */
package app.todo

import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.makeInvisible
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.reflect.CompatUtils
import app.todo.swipe.ListMode
import app.loadstate.MivoViaEvent
import app.loadstate.SuccessState
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import app.todo.swipe.CancelSelectAll
import app.todo.swipe.ClearSelection
import app.todo.swipe.SelectAllItems
import app.todo.swipe.ToggleSelection

import com.galtavo.string.R
import com.galtavo.transaient.ui.toDo.ToDoListActivity

/**
 * Observer for the to-do list screen; [type] selects whether it reacts to page states,
 * height changes or list mode changes.
 */
class ToDoListEventHandler(val activity: ToDoListActivity, val type: Int) :
    Function1<Any, Unit> {

    override fun invoke(msg: Any) {

        when (type) {
            0 -> {
                // SuccessState shows the edit text. Any other state hides it and makes the delete
                // container invisible, so that container keeps its layout space.
                val pageState = msg as MivoViaEvent
                when (pageState) {
                    is SuccessState -> activity.binding.activityToDoListEditTv.showView()
                    else -> { activity.binding.activityToDoListEditTv.hideView(); activity.binding.activityToDoListDelLl.makeInvisible() }
                }
            }

            1 -> {
                // The retry of the error page: the value itself is not used, the list loads again.
                activity.loadData()
            }

            2 -> {
                // Number accepts Int, Float and other numeric types alike. toInt truncates, so
                // 12.7 becomes 12.
                val height = msg as Number
                activity.extracted(height.toInt())
            }

            else -> {
                // Each known mode sets the edit label, the title bar icon, the delete bar
                // visibility and whether refresh and load-more are enabled. Only SelectAllItems
                // turns refresh and load-more back on. A ListMode matching none of the branches
                // changes only the footer inset below.
                val listMode = msg as ListMode
                if (listMode is CancelSelectAll) {
                    activity.binding.activityToDoListEditTv.text = CompatUtils.getStringRes(R.string.select_all)
                    activity.binding.activityToDoListTitleBar.showCloseIcon()
                    activity.binding.activityToDoListDelLl.showView()
                    activity.binding.activityToDoListSl.setEnableRefresh(false)
                    activity.binding.activityToDoListSl.setEnableLoadMore(false)
                } else if (listMode is ClearSelection) {
                    activity.binding.activityToDoListEditTv.text = CompatUtils.getStringRes(R.string.select_all)
                    activity.binding.activityToDoListTitleBar.showCloseIcon()
                    activity.binding.activityToDoListDelLl.showView()
                    val multiStateAdapter = activity.binding.activityToDoListRv.adapter as ToDoListAdapter
                    val footer = multiStateAdapter.footer
                    val items = footer?.items
                    // The "1" footer is added only when the footer is absent or empty, so a
                    // repeated ClearSelection does not stack duplicates. SelectAllItems removes it
                    // again.
                    if (items == null || items.size <= 0) {
                        multiStateAdapter.addFooter("1")
                    }
                    activity.binding.activityToDoListSl.setEnableRefresh(false)
                    activity.binding.activityToDoListSl.setEnableLoadMore(false)
                } else if (listMode is SelectAllItems) {
                    activity.binding.activityToDoListEditTv.text = CompatUtils.getStringRes(R.string.edit)
                    activity.binding.activityToDoListTitleBar.showArrowIcon()
                    activity.binding.activityToDoListDelLl.hideView()
                    // Leaving selection disables the delete text and unselects the delete icon, so
                    // no delete state carries over into the next selection.
                    activity.binding.activityToDoListDelTv.isEnabled = false
                    activity.binding.activityToDoListDelIv.isSelected = false
                    (activity.binding.activityToDoListRv.adapter as ToDoListAdapter).removeFooter("1")
                    activity.binding.activityToDoListTitleTv.text = CompatUtils.getStringRes(R.string.todo_list)
                    activity.binding.activityToDoListSl.setEnableRefresh(true)
                    activity.binding.activityToDoListSl.setEnableLoadMore(true)
                } else if (listMode is ToggleSelection) {
                    activity.binding.activityToDoListEditTv.text = CompatUtils.getStringRes(R.string.deselect_all_a04144)
                    activity.binding.activityToDoListTitleBar.showCloseIcon()
                    activity.binding.activityToDoListDelLl.showView()
                    activity.binding.activityToDoListSl.setEnableRefresh(false)
                    activity.binding.activityToDoListSl.setEnableLoadMore(false)
                }
                // SelectAllItems resets the footer inset to 0. Every other mode, including an
                // unmatched one, uses the activity's mHeight.
                if (listMode is SelectAllItems) {
                    activity.binding.activityToDoListSl.setFooterInsetStartPx(0)
                } else {
                    activity.binding.activityToDoListSl.setFooterInsetStartPx(activity.mHeight)
                }
            }
        }
    }
}
