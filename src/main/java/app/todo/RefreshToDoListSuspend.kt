package app.todo

import com.galtavo.transaient.ui.toDo.ToDoListRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the to-do list as a refresh.
 */
class RefreshToDoListSuspend(val request: ToDoListRequest) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is unused. true makes loadData treat this as a refresh.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ToDoListRequest.loadData(request, true)
    }
}
