/*
 * Holds a wake-up notice whose state tells whether the glasses case (1) or the earphones (2)
 * powered on. The two flags test those values, and any other state leaves both false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * @desc：眼镜盒通知唤醒数据包信息封装
 */
open class CabNotifyStatePackInfo() : BasePayloadPackInfo() {

    /**
     * 1：眼镜盒上电（唤醒）
     * 2：耳机上电（唤醒）
     */
    var state = 0

    val isCabState: Boolean
        get() = state == 1
    val isEarphoneState: Boolean
        get() = state == 2

    override fun toString(): String {
        return "CabNotifyStatePackInfo{" +
                "state=" + state +
                '}'
    }
}
