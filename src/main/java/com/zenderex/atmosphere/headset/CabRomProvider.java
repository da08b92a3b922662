package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo;
import kotlin.coroutines.Continuation;

/**
 * [CabRomProvider]：读取 CAB ROM 信息。
 */
public interface CabRomProvider {

    /**
     * 获取 CAB ROM 信息。
     */
    Object getCabRom(Continuation callback);
    /**
     * Non-suspending, unlike getCabRom, so it can be read outside a coroutine.
     */
    CabDevicePackInfo getCachedCabRomInfo();
}
