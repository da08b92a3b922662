/*
 * Stores one integer low-latency setting and checks it against the OPEN and CLOSE codes of
 * EarphoneLowLatenacyValue. GET_CMD returns an instance flagged with isEmptyData, and SET_CMD
 * clears the flag and stores the code of the chosen entry.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneLowLatenacyValue

open class EarphoneLowLatencyPackInfo : BasePayloadPackInfo() {

    var value: Int = 0

    /**
     * A value that matches neither code leaves isOpen and isClose both false.
     */
    val isOpen: Boolean
        get() = value == EarphoneLowLatenacyValue.OPEN.code
    val isClose: Boolean
        get() = value == EarphoneLowLatenacyValue.CLOSE.code

    override fun toString(): String = "EarphoneLowLatencyPackInfo{" +
            "value=" + value +
            '}'

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneLowLatencyPackInfo? =
            EarphoneLowLatencyPackInfo().apply { isEmptyData = true }

        @JvmStatic
        fun SET_CMD(isOpen: Boolean): EarphoneLowLatencyPackInfo? =
            EarphoneLowLatencyPackInfo().apply {
                isEmptyData = false
                // Writes the enum code itself, so isOpen reads true right after SET_CMD(true).
                value = (if (isOpen) EarphoneLowLatenacyValue.OPEN else EarphoneLowLatenacyValue.CLOSE).code
            }
    }

}
