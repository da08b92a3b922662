package todo

import android.view.View
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import app.todo.swipe.ClearSelection

class ToDoItemClickListener(
    private val binder: ToDoItemAdapterBinder,
    private val holder: BaseDataBindViewHolder<*>,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                // The clicked view's flag is the source of truth, and the model is updated to
                // match it.
                v.isSelected = !v.isSelected
                // The position is read at click time, so a recycled holder updates its current
                // item.
                val items = binder.getAdapter().items
                (items.getOrNull(binder.getPosition(holder)) as ToDoInfoVm)
                    .isSelect = v.isSelected
                // The callback gets the new state, for example true right after selecting.
                binder.selectionCallback.invoke(v.isSelected)
            }

            else -> {
                val adapter =
                    binder.getAdapter() as ToDoListAdapter
                // Tapping the row only toggles selection while not in the plain list state
                if (adapter.state !is ClearSelection) {
                    v.isSelected = !v.isSelected
                    val items = binder.getAdapter().items
                    (items.getOrNull(
                        binder.getPosition(
                            holder
                        )
                    ) as ToDoInfoVm)
                        .isSelect = v.isSelected
                    binder.selectionCallback.invoke(v.isSelected)
                }
            }
        }
    }
}
