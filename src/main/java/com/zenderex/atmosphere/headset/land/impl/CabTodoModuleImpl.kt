package com.zenderex.atmosphere.headset.land.impl

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.land.contract.ICabTodoModule
import com.zenderex.atmosphere.headset.server.CabTodoListService

class CabTodoModuleImpl(private val cabTodoListService: CabTodoListService) :
    ICabTodoModule {

    /**
     * The no-argument constructor takes the service from HeadsetServices; the primary constructor
     * lets a caller supply a different one.
     */
    constructor() : this(HeadsetServices.cabTodoList)

    override suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean {
        return cabTodoListService.uploadCabTodoList(todoList)
    }
}
