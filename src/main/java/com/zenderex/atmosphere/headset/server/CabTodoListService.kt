package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import kotlin.coroutines.cancellation.CancellationException
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.zenderex.atmosphere.headset.IDeviceManager

class CabTodoListService {
    suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean {
        // Returns false without sending when the case BLE link is down.
        val isConnected = IDeviceManager.get().getTwsInfo().isCaseBleConnected()
        if (!isConnected) {
            return false
        }
        // Any exception from the sync other than cancellation also yields false, so false does not
        // tell the two failures apart.
        return try {
            val app = Utils.getApp()
            UnifiedEarphoneCommandSupport.syncCabTodoListFromLink(app, todoList)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
