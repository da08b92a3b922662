package app.notes.flash

import app.todo.AddTodoEvent
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.ToDoSummarizeBean
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView

/** The to-do row's add callback: the bean becomes a to-do of the shown note. */
class ToDoSummarizeCallback(view: ElneZoRecyclerView) : (ToDoSummarizeBean) -> Unit by getCallback(view)

fun getCallback(view: ElneZoRecyclerView): (ToDoSummarizeBean) -> Unit = { bean ->
    view.adapter.request?.noteInfo?.let {
        it.noteNetId?.let { id ->
            val title = bean.title
            view.adapter.toDoRequest?.input(
                AddTodoEvent(
                    SceneType.ElneZo,
                    id,
                    title ?: "",
                    bean.time,
                    bean
                )
            )
        }
    }
}
