/*
 * Holds which action a long press on the trackball's right key triggers, as a numeric value code.
 * The Int overload of SET_CMD resolves the code through CabLongPressedRightValue.findItem and
 * passes the item to the enum overload, which stores that item's code. GET_CMD makes an empty
 * query.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabLongPressedRightValue

/**
 * @desc：控制长按轨迹球右键触发事件
 */
open class CabLongPressedRightPackInfo() : BasePayloadPackInfo() {
    /**
     * 0: 左键
    1: 下翻键*/
    var value = 0

    override fun toString(): String {
        return "CabLongPressedRightPackInfo{" +
                "value=" + value +
                '}'
    }

    companion object {
        /**
         * 设置
         */
        @JvmStatic
        fun SET_CMD(code:Int): CabLongPressedRightPackInfo? {
            // The stored value is the found item's code rather than the raw argument, so the
            // outcome for any given code depends on what findItem returns.
            return SET_CMD(CabLongPressedRightValue.findItem(code))
        }

        /**
         * 设置
         */
        @JvmStatic
        fun SET_CMD(value: CabLongPressedRightValue): CabLongPressedRightPackInfo? {
            val packInfo = CabLongPressedRightPackInfo()
            packInfo.isEmptyData = false
            packInfo.value = value.code
            return packInfo
        }

        /**
         * 获取数据包信息封装(空数据)
         * @return 数据包信息封装
         */
        @JvmStatic
        fun GET_CMD(): CabLongPressedRightPackInfo? {
            val packInfo = CabLongPressedRightPackInfo()
            packInfo.isEmptyData = true
            return packInfo
        }
    }
}
