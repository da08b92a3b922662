package com.zenderex.atmosphere.headset.land.contract

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo

interface ICabTodoModule {

    suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean
}
