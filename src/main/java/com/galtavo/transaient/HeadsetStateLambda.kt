/*
 * A () -> Any whose result depends on switchId: 0 yields the Cab connection and 1 the headset
 * connection as a Boolean. Any other id raises createNoDeviceError when no headset is connected,
 * and otherwise yields Unit.
 */
package com.galtavo.transaient

import com.galtavo.string.R.string
import com.zenderex.atmosphere.headset.HeadsetServices
import app.reflect.CompatUtils

class HeadsetStateLambda(
    val createNoDeviceError: (String, String?) -> Nothing,
    val switchId: Int
) : () -> Any {

    /**
     * 查询连接状态：0 查询 Cab，其他查询耳机；出错时返回 false
     */
    fun queryConnectState(): Boolean = try {
        if (switchId == 0) {
            HeadsetServices.general.hasCabConnect()
        } else {
            HeadsetServices.general.hasHeadsetConnect()
        }
    } catch (e: Exception) {
        false
    }

    /**
     * 0、1：返回连接状态；其他：耳机未连接时交给回调处理，否则返回 Unit
     */
    override fun invoke(): Any {
        if (switchId == 0 || switchId == 1) {
            return queryConnectState()
        } else if (!HeadsetServices.general.hasHeadsetConnect()) {
            // createNoDeviceError returns Nothing, so with no headset connected the Unit below is
            // never reached.
            createNoDeviceError("supportedSoundEffect", CompatUtils.getString(string.headphones_ble_not_connected))
        }
        return Unit
    }
}
