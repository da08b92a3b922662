/*
 * Sends an add request built from an AddTodoEvent and reports the result with a toast. On success,
 * it posts a global AddTodo event, flags the original event as handled and posts it through the
 * request, in that order.
 */
package app.todo

import app.insets.showToast
import app.reflect.CompatUtils

import com.galtavo.entity.event.ToDoOperateEvent
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.ui.toDo.ToDoListRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Saves a new to-do item, shows the outcome and on success marks the event handled and posts it.
 */
class SaveTodoSuspend(val event: ToDoEvent, val request: ToDoListRequest) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = ServiceHub.getHttp().todo().saveTodo(
            (event as AddTodoEvent).sourceContentId,
            event.content,
            event.todoTime
        )
        if (result.isSuccess) {
            showToast(CompatUtils.getStringRes(R.string.add_successful_3fdaea))
            GlobalEvent.postTodoEvent(ToDoOperateEvent.AddTodo)
            // `handled` is set before postResult, so whatever receives the posted event sees it
            // already marked. On failure, the event is neither flagged nor posted.
            event.handled = true
            request.postResult(event)
        } else {
            showToast(CompatUtils.getStringRes(R.string.add_failed_6452a0))
        }
    }
}
