package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo

/**
 * [CabRomProvider]：读取 CAB ROM 信息。
 */
interface CabRomProvider {

    /**
     * 获取 CAB ROM 信息。
     */
    suspend fun getCabRom(): Any?
    /**
     * Non-suspending, unlike getCabRom, so it can be read outside a coroutine.
     */
    fun getCachedCabRomInfo(): CabDevicePackInfo?
}
