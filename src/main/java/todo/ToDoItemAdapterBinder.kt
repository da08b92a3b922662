package todo

import androidx.recyclerview.widget.RecyclerView
import com.galtavo.entity.todo.LoadState
import com.galtavo.transaient.databinding.LayoutTodoItemBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.order.ActionLambda
import app.todo.swipe.ClearSelection
import app.todo.swipe.CancelSelectAll
import app.todo.swipe.SelectAllItems
import app.todo.swipe.ToggleSelection

/**
 * selectionCallback receives the new selected flag each time a row or its icon is toggled.
 */
class ToDoItemAdapterBinder(val selectionCallback: ActionLambda) :
    BaseDataBindItemBinder(ToDoItemBindingFactory.instance) {

    override fun initHolder(holder: BaseDataBindViewHolder?) {

        // Both the holder and its binding are force-unwrapped; a null for either throws
        // NullPointerException.
        holder!!.getBinding<LayoutTodoItemBinding>()!!.run {
            // Both listeners share the same throttle value of 200 and differ only in index: 0 is
            // the select icon.
            layoutTodoItemDel.setThrottledClickListener(
                200,
                ToDoItemClickListener(
                    this@ToDoItemAdapterBinder,
                    holder,
                    0
                )
            )

            // Index 1 is a tap on the whole row, which toggles selection only outside
            // ClearSelection.
            root.setThrottledClickListener(
                200,
                ToDoItemClickListener(
                    this@ToDoItemAdapterBinder,
                    holder,
                    1
                )
            )

            // DeleteItemAction looks up the position when it fires, so wiring it once per holder
            // stays correct after recycling.
            root.setDeleteCallback(
                DeleteItemAction(
                    this@ToDoItemAdapterBinder,
                    holder
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {

        val binding =
            (holder as BaseDataBindViewHolder).getBinding<LayoutTodoItemBinding>()!!
        fun LayoutTodoItemBinding.setState(toDoInfoVm: ToDoInfoVm) {
            // Holders are recycled, so the swipe offset and background are reset first; otherwise
            // a row left swiped open would carry over to the new item.
            root.resetSwipe()
            layoutTodoItemTitle.text = toDoInfoVm.model.content
            layoutTodoItemTime.text = toDoInfoVm.todoTimeFormat
            holder.itemView.background = null
            // All three selection states show the icon with the item's isSelect and lock swiping;
            // only ClearSelection hides the icon and re-enables swipe.
            when ((getAdapter() as ToDoListAdapter).state) {
                is SelectAllItems -> {
                    showView(layoutTodoItemDel)
                    layoutTodoItemDel.isSelected = toDoInfoVm.isSelect
                    root.setSwipeEnabled(false)
                }
                CancelSelectAll -> {
                    showView(layoutTodoItemDel)
                    layoutTodoItemDel.isSelected = toDoInfoVm.isSelect
                    root.setSwipeEnabled(false)
                }
                ClearSelection -> {
                    hideView(layoutTodoItemDel)
                    root.setSwipeEnabled(true)
                }
                ToggleSelection -> {
                    root.setSwipeEnabled(false)
                    showView(layoutTodoItemDel)
                    layoutTodoItemDel.isSelected = toDoInfoVm.isSelect
                }
            }

            // The time text is tertiary in both branches. Only the title changes: tertiary for a
            // Past item, primary otherwise.
            if (toDoInfoVm.mLoadState is LoadState.Past) {
                layoutTodoItemTitle.setTextColor(
                    getColor(R.color.colortexttertiary, null)
                )
                layoutTodoItemTime.setTextColor(
                    getColor(R.color.colortexttertiary, null)
                )
            } else {
                layoutTodoItemTitle.setTextColor(
                    getColor(R.color.colortextprimary, null)
                )
                layoutTodoItemTime.setTextColor(
                    getColor(R.color.colortexttertiary, null)
                )
            }
        }
        with(binding) {
            setState(item as ToDoInfoVm)
        }
    }
}
