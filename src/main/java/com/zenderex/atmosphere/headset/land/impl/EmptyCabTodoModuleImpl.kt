/*
 * A do-nothing ICabTodoModule that ignores the list, so callers see every upload as successful.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.zenderex.atmosphere.headset.land.contract.ICabTodoModule

class EmptyCabTodoModuleImpl : ICabTodoModule {
    override suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean {
        // Returns true even for an empty list.
        return true
    }
}
