/*
 * Builds two packets about whether the app is in the foreground. GET_CMD asks AW01 for the state
 * and carries no data. SET_CMD reports the app's own state to AW01 and carries value 1 when the
 * app is in front and 0 otherwise.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabAppStatePackInfo : BasePayloadPackInfo() {
    /**
     * APP是否在前台
     */
    var value: Int = 0

    override fun toString(): String {
        return "CabAppStatePackInfo{" +
                "value=" + value +
                '}'.toString()
    }

    companion object {

        /**
         * 请求当前APP是否在前台
         */
        @JvmStatic
        fun GET_CMD(): CabAppStatePackInfo? {
            val payloadPackInfo = CabAppStatePackInfo()
            // Marked as carrying no data, so value stays at its default of 0.
            payloadPackInfo.isEmptyData = true
            return payloadPackInfo
        }

        /**
         * 该接口用于向AW01发送APP是否在前台的当前APP状态值
         *
         * @param isAppInFront
         */
        @JvmStatic
        fun SET_CMD(isAppInFront: Boolean): CabAppStatePackInfo? {
            val payloadPackInfo = CabAppStatePackInfo()
            payloadPackInfo.isEmptyData = false
            // A Boolean becomes 1 or 0; no other value is written.
            payloadPackInfo.value = if (isAppInFront) 1 else 0
            return payloadPackInfo
        }
    }
}
