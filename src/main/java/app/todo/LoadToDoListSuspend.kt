package app.todo

import com.galtavo.transaient.ui.toDo.ToDoListRequest

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the to-do list without refreshing.
 */
class LoadToDoListSuspend(val request: ToDoListRequest) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is unused. false makes loadData treat this as a non-refresh load.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        ToDoListRequest.loadData(request, false)
    }
}
