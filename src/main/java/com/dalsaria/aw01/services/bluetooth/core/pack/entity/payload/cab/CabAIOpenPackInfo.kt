/*
 * Switches the AI function. Both CMD_SET overloads build a packet with data whose value is the
 * code of a CabAiOpenValue item. The int overload first looks up that item.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue

import kotlin.jvm.JvmStatic

/**
 * AW01 AI功能开关
 */
open class CabAIOpenPackInfo : BasePayloadPackInfo() {
    /**
     * 设置值
     */
    var value: Int = 0
    /**
     * No factory sets this, so it stays 0.
     */
    var result: Int = 0

    override fun toString(): String {
        return "CabAIOpenPackInfo{" +
                "result=" + result +
                ", value=" + value +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        fun CMD_SET(value: CabAiOpenValue): CabAIOpenPackInfo? {
            val payloadPackInfo = CabAIOpenPackInfo()
            payloadPackInfo.isEmptyData = false
            payloadPackInfo.value = value.code
            return payloadPackInfo
        }

        @JvmStatic
        fun CMD_SET(value: Int): CabAIOpenPackInfo? {
            // The stored value is the code of the item that findItem returns, not the raw int
            // passed in.
            return CMD_SET(CabAiOpenValue.findItem(value))
        }
    }
}
