package com.galtavo.transaient.ui.toDo.view

import androidx.recyclerview.widget.RecyclerView
import app.todo.DeleteTodoEvent
import app.todo.swipe.CancelSelectAll
import app.todo.swipe.ClearSelection
import app.todo.swipe.ListMode
import app.todo.swipe.SelectAllItems
import app.todo.swipe.ToggleSelection
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.toDo.ToDoListRequest

class ToDoListAdapter : MultiStateAdapter() {
    var state: ListMode = SelectAllItems.INSTANCE

    var stateListener: ( (ListMode) -> Unit)? = null

    var recyclerView: ToDoRecyclerView? = null

    var request: ToDoListRequest? = null

    /**
     * The list mode as the rows read it: the plain list, editing with nothing marked, all marked,
     * or the cancelled select-all.
     */
    val mToDoAdapterItemModel: ToDoAdapterItemModel?
        get() = when (val mode = state) {
            is SelectAllItems -> ToDoAdapterItemModel.Normal
            is ClearSelection -> ToDoAdapterItemModel.Edit
            is ToggleSelection -> ToDoAdapterItemModel.SelectAll
            is CancelSelectAll -> ToDoAdapterItemModel.CancelSelectAll(mode.force)
            else -> null
        }

    /** A swiped row's delete: the to-do at [index] is deleted on the server, and the list drops it when that succeeds. */
    fun deleteItem(index: Int) {
        val item = items.getOrNull(index) as? ToDoInfoVm ?: return
        request?.input(DeleteTodoEvent(listOf(item.model.id)))
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView as ToDoRecyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // The field is cleared so the adapter keeps no reference to a detached view.
        this.recyclerView = null
    }
}
