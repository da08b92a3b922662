/*
 * Deletes the ids carried by a delete event through the HTTP to-do service and shows a success or
 * failure toast. It then closes the loading dialog. The CoroutineScope argument is not used.
 */
package app.todo

import app.insets.showToast
import app.reflect.CompatUtils

import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.toDo.ToDoListRequest
import com.zenderex.loading.dialog.LoadingDialog

import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the selected to-do items, shows the outcome and closes the loading dialog.
 */
class DeleteTodoSuspend(val event: ToDoEvent, val request: ToDoListRequest) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // `event` must be a DeleteTodoEvent or this throws ClassCastException. Its ids are cast to
        // List<String> without checking element types.
        val result = ServiceHub.getHttp().todo().delTodo((event as DeleteTodoEvent).ids as List<String>)
        if (result.isSuccess) {
            showToast(CompatUtils.getStringRes(R.string.delete_successful_0007d1))
            // The event is posted back through the request only on success.
            request.postResult(event)
        } else {
            showToast(CompatUtils.getStringRes(R.string.delete_failed_acf066))
        }
        // This runs after both branches, but it is skipped if delTodo throws.
        LoadingDialog.dismiss()
    }
}
