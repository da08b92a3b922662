package todo

import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.view.ToDoListAdapter
import app.insets.ViewExtensions.runAfterLayout
import app.insets.runAfterLayout
import app.order.ActionLambda
import app.todo.DeleteTodoEvent
import app.todo.swipe.ToDoRefreshAction

class DeleteItemAction(
    private val binder: ToDoItemAdapterBinder,
    private val holder: BaseDataBindViewHolder
) : Function0<Unit> {
    override fun invoke() {
        // The position is read when the action runs, not when it was attached, so a recycled
        // holder still maps to its current row.
        val position = binder.getPosition(holder)

        val adapter = binder.getAdapter() as ToDoListAdapter
        adapter.recyclerView?.let {
            val flatItems = it.items
            // getOrNull yields null for an out-of-range position, and the type check then skips
            // all work.
            val toDoInfoVm = flatItems.getOrNull(position)
            if (toDoInfoVm is ToDoInfoVm) {
                flatItems.removeAt(position)
                // The item is already removed, so it does not count when checking whether its
                // title still has members.
                toDoInfoVm.mToDoTitleInfo?.let { title ->
                    // Drop the section title once no item of that section is left
                    val hasSameTitle = flatItems.isNotEmpty()
                            && flatItems.any { item ->
                        item is ToDoInfoVm && item.mToDoTitleInfo == title
                    }
                    if (!hasSameTitle) flatItems.removeIf(ActionLambda(title, 17))
                }
                // The refresh is deferred until after the next layout of the list.
                it.runAfterLayout(ToDoRefreshAction(it, 1))
                // If request is null, the row is still removed locally but no delete event is
                // sent.
                it.todoAdapter.request?.input(
                    DeleteTodoEvent(
                        arrayListOf(toDoInfoVm.model.id)
                    )
                )
            }
        }
    }
}
