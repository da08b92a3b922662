/*
 * Immutable pair of id and time strings, compared by both fields.
 */
package com.galtavo.entity.todo

data class ToDoTitleInfo(
    val id: String,
    val time: String
)
