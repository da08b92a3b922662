/*
 * Refreshes a to-do list as a no-argument callback. Every kind notifies the adapter of a full data
 * change, and all kinds except 0 and 1 also invalidate item decorations.
 */
package app.todo.swipe

import com.galtavo.transaient.ui.toDo.view.ToDoRecyclerView

class ToDoRefreshAction(private val recyclerView: ToDoRecyclerView,private val kind:Int): () -> Unit {
    override fun invoke() {
        when(kind){
            2 -> refresh(true)
            1,0 -> refresh(false)

            else -> refresh(true)
        }
    }

    private fun refresh(isInvalidateItemDecorations:Boolean){
        recyclerView.let {
            it.getAdapter()?.notifyDataSetChanged()
            if (isInvalidateItemDecorations) it.invalidateItemDecorations()
        }
    }
}
