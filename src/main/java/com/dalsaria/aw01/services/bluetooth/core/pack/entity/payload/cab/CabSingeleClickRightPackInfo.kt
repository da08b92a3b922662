/*
 * Holds one right-earbud single-click function code for the charging case. The companion factories
 * build it either as a query, with isEmptyData true, or as a set command that carries a code.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabSingleClickRightValue

/**
 * 充电盒单击右耳对应的功能
 */
open class CabSingeleClickRightPackInfo : BasePayloadPackInfo() {

    var value = 0

    override fun toString(): String {
        return "CabLongPressedRightPackInfo{" +
                "value=" + value +
                '}'
    }

    companion object {

        /**
         * This goes through findItem, so value ends up as the matched entry's code, which may
         * differ from the raw argument.
         */
        @JvmStatic
        fun SET_CMD(code: Int): CabSingeleClickRightPackInfo? =
            SET_CMD(CabSingleClickRightValue.findItem(code))

        @JvmStatic
        fun SET_CMD(value: CabSingleClickRightValue): CabSingeleClickRightPackInfo? = CabSingeleClickRightPackInfo().apply {
            isEmptyData = false
            this.value = value.code
        }

        @JvmStatic
        fun GET_CMD(): CabSingeleClickRightPackInfo? = CabSingeleClickRightPackInfo().apply {
            // Only the flag is set here, and value stays 0.
            isEmptyData = true
        }

    }

}
