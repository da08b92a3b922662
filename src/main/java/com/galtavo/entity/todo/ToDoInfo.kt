/*
 * Mutable data record of a to-do entry: id, content and time string.
 */
package com.galtavo.entity.todo

data class ToDoInfo(var id: String, var content: String, var todoTime: String)
