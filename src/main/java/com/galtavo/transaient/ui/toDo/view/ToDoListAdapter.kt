package com.galtavo.transaient.ui.toDo.view

import androidx.recyclerview.widget.RecyclerView
import app.todo.swipe.ListMode
import app.todo.swipe.SelectAllItems
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.toDo.ToDoListRequest

class ToDoListAdapter : MultiStateAdapter() {
    var state: ListMode = SelectAllItems.INSTANCE

    var stateListener: ( (ListMode) -> Unit)? = null

    var recyclerView: ToDoRecyclerView? = null

    var request: ToDoListRequest? = null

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
