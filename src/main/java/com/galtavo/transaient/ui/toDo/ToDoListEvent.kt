/*
 * Closed set of events for the to-do list screen: refresh and load-more signals, past and future
 * data updates flagged by whether they come from a refresh, deletion by ids, and adding a to-do.
 */
package com.galtavo.transaient.ui.toDo

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.ToDoSummarizeBean

sealed class ToDoListEvent {
    object RefreshEvent : ToDoListEvent()
    object LoadMoreEvent : ToDoListEvent()

    data class UpdatePastData(val isRefresh: Boolean, val data: List<Any>) : ToDoListEvent()

    data class UpdateFutureData(val isRefresh: Boolean, val data: List<Any>) : ToDoListEvent()

    data class DeleteTodoEvent(
        val id: List<String>,
    ) : ToDoListEvent()


    data class AddTodoEvent(
        val sceneType: SceneType,
        val sourceContentId: String,
        val content: String,
        val todoTime: String,
        val mToDoSummarizeBean: ToDoSummarizeBean
    ) : ToDoListEvent() {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it, and it can
         * change after the event is built.
         */
        var isOk = false
    }
}
