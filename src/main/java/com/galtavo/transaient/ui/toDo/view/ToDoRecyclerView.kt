package com.galtavo.transaient.ui.toDo.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.insets.ViewExtensions.runAfterLayout
import app.insets.runAfterLayout
import app.todo.swipe.CancelSelectAll
import app.todo.swipe.ClearSelection
import app.todo.swipe.ListMode
import app.todo.swipe.SelectAllItems
import app.todo.swipe.ToDoRefreshAction
import app.todo.swipe.ToDoViewBinder
import app.todo.swipe.ToggleSelection
import com.galtavo.transaient.ui.toDo.adapter.ToDoItemViewBinder
import com.galtavo.transaient.ui.toDo.adapter.ToDoTitleItemViewBinder
import com.galtavo.transaient.ui.toDo.bean.ToDoInfoVm
import com.galtavo.transaient.ui.toDo.bean.ToDoTitleInfoVm
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.dalsaria.dbadapter.adapter.ItemViewBinder

class ToDoRecyclerView(context: Context, attrs: AttributeSet?) : DbRecyclerView(context, attrs) {

    private val adapter = ToDoListAdapter()

    var selectDelNumCallback: ((Int) -> Unit)? = null

    fun updateSelectState(mode: ListMode) {
        adapter.state = mode
        adapter.stateListener?.invoke(mode)
        when (mode) {
            is CancelSelectAll -> {
                // A non-forced cancel changes only the mode and keeps the existing marks.
                if (mode.force) {
                    list.forEach {
                        if (it is ToDoInfoVm) it.isSelect = false
                    }
                    selectDelNumCallback?.invoke(0)
                }
            }

            is ClearSelection -> {
                list.forEach {
                    if (it is ToDoInfoVm) it.isSelect = false
                }
                selectDelNumCallback?.invoke(0)
            }

            is SelectAllItems -> {
                // The adapter reads SelectAllItems as its Normal mode, so returning to the plain
                // list clears every mark.
                list.forEach {
                    if (it is ToDoInfoVm) it.isSelect = false
                }
                selectDelNumCallback?.invoke(0)
            }

            is ToggleSelection -> {
                // Only to-do rows are marked and counted: two headers and five rows report 5.
                var num = 0
                list.forEach {
                    if (it is ToDoInfoVm) {
                        it.isSelect = true
                        num += 1
                    }
                }
                selectDelNumCallback?.invoke(num)
            }
        }
        // Passes NONE, where setData passes 3.
        this@ToDoRecyclerView.runAfterLayout(ToDoRefreshAction(this, NONE))
    }

    var mHeight = 0

    /**
     * Returns the marked rows' ids in list order, or an empty list if none are marked.
     */
    fun getDelItems(): List<String> {
        val list = this@ToDoRecyclerView.list
        val selIds = list.filter { it is ToDoInfoVm && it.isSelect }
        return selIds.map { obj ->
            (obj as ToDoInfoVm).model.id
        }
    }

    internal val list = ArrayList<Any>()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter.run {
            register(String::class.java, ToDoViewBinder(this@ToDoRecyclerView) as ItemViewBinder<String, *>)
            register(ToDoTitleInfoVm::class.java, ToDoTitleItemViewBinder())
            register(
                ToDoInfoVm::class.java,
                // A row's selection changed: the delete bar hears how many rows are marked now.
                ToDoItemViewBinder { selectDelNumCallback?.invoke(getDelItems().size) }
            )

            this@ToDoRecyclerView.setAdapter(this)
        }

        adapter.setItems(list)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the adapter makes it drop its reference to this view in
        // onDetachedFromRecyclerView.
        this@ToDoRecyclerView.setAdapter(null)
    }

    fun setData(data: List<Any>) {
        // Refills in place, so the list stays the same object that was handed to setItems in init.
        list.run {
            clear()
            addAll(data)
        }

        runAfterLayout(ToDoRefreshAction(this, 3))
    }

    companion object {
        const val NONE = 0
    }
}
