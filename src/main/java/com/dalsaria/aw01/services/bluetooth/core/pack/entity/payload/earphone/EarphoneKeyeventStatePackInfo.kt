/*
 * Wraps one integer switch value where 1 reads as open and 0 as closed, and any other value makes
 * isOpen and isClose both false. GET_CMD returns an instance flagged with isEmptyData, and SET_CMD
 * clears that flag and stores 1 or 0 from its Boolean.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

open class EarphoneKeyeventStatePackInfo : BasePayloadPackInfo() {

    var value: Int = 0

    val isOpen: Boolean
        get() = value == 1

    val isClose: Boolean
        get() = value == 0

    override fun toString(): String = "EarphoneKeyeventStatePackInfo{" +
            "value=" + value +
            '}'

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneKeyeventStatePackInfo? = EarphoneKeyeventStatePackInfo().apply { isEmptyData = true }

        @JvmStatic
        fun SET_CMD(isOpen: Boolean): EarphoneKeyeventStatePackInfo? = EarphoneKeyeventStatePackInfo().apply {
            isEmptyData = false

            value = if (isOpen) 1 else 0
        }
    }

}
