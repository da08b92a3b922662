/*
 * Declares a suspending upload of a to-do item list to the cab, answering with a nullable Boolean.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo

interface ICabTodoListService {
    suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean?
}
