/*
 * A (String) -> Unit that hands the caller's name to createNoDeviceError: always for switchId 0 or
 * 1, and for any other id only when no headset is connected.
 */
package com.galtavo.transaient

import com.zenderex.atmosphere.headset.HeadsetServices

class HeadsetConnectLambda(
    val createNoDeviceError: (String, String?) -> Nothing,
    val switchId: Int,
) : (String) -> Unit {

    /**
     * 0、1：直接交给回调处理；其他：仅在耳机未连接时交给回调处理
     */
    override fun invoke(from: String) {
        if (switchId == 0 || switchId == 1) {
            // createNoDeviceError returns Nothing, so it must throw and invoke cannot return
            // normally on this path.
            createNoDeviceError(from, null)
        } else if (!HeadsetServices.general.hasHeadsetConnect()) {
            createNoDeviceError(from, null)
        }
    }
}
