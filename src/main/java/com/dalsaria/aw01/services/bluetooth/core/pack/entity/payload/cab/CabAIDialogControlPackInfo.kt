/*
 * Holds one value. CMD_SET writes 0 for a press and 1 otherwise, and the two checks read 0 as
 * success and 2 as an exception.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabAIDialogControlPackInfo : BasePayloadPackInfo() {
    var value: Int = 0

    val isOperateOk: Boolean
        get() = value == 0

    /**
     * A value of 1, which is what CMD_SET writes for a release, makes both checks false.
     */
    val isOperateException: Boolean
        get() = value == 2

    override fun toString(): String {
        return "CabAIDialogControlPackInfo{" +
                "value=" + value +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        fun CMD_SET(isPress: Boolean): CabAIDialogControlPackInfo? {
            val payloadPackInfo = CabAIDialogControlPackInfo()
            payloadPackInfo.value = if (isPress) 0 else 1
            payloadPackInfo.isEmptyData = false
            return payloadPackInfo
        }
    }
}
