/*
 * Sealed set of list modes: select all, cancel selection, normal and edit.
 */
package com.galtavo.transaient.ui.toDo.view

sealed class ToDoAdapterItemModel {
    object SelectAll : ToDoAdapterItemModel()
    data class CancelSelectAll(val force: Boolean = true) : ToDoAdapterItemModel()
    object Normal : ToDoAdapterItemModel()
    object Edit : ToDoAdapterItemModel()

}
