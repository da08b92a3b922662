/*
 * Holds a device's MAC, ROM version and model. GET_CMD builds the request, which carries no data.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabDevicePackInfo : BasePayloadPackInfo() {

    var mac: String? = null
    var romVer: String? = null
    var model: String? = null

    override fun toString(): String {
        return "CabDevicePackInfo{" +
                "mac='" + mac + '\''.toString() +
                ", romVer='" + romVer + '\''.toString() +
                ", model='" + model + '\''.toString() +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        fun GET_CMD(): CabDevicePackInfo? {
            val payloadPackInfo = CabDevicePackInfo()
            // The request carries no data, so the three strings stay null.
            payloadPackInfo.isEmptyData = true
            return payloadPackInfo
        }
    }
}
