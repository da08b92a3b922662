/*
 * Carries a custom EQ slot index and a new name for that slot, and is built through the GET_EQ and
 * SET_EQ factories. Both factories clear isEmptyData, so even the query form carries customValue
 * as payload. The Int overloads first resolve the code through findSelectionItem before delegating
 * to the EarphoneEQValue forms.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue

import kotlin.jvm.JvmStatic

open class EarphoneEqCustomRenamePackInfo : BasePayloadPackInfo() {

    /**
     * The factories derive this as the EQ code minus 6; it stays 0 on an instance constructed
     * directly.
     */
    var customValue: Int = 0
    var name: String? = null

    override fun toString(): String {
        return "EarphoneEqCustomRenamePackInfo{" +
            "customValue=" + customValue +
            ", name='" + name + '\''.toString() +
            '}'.toString()
    }


    companion object {
        @JvmStatic
        fun GET_EQ(value: EarphoneEQValue): EarphoneEqCustomRenamePackInfo {
            val earphoneEqPackInfo = EarphoneEqCustomRenamePackInfo()
            earphoneEqPackInfo.isEmptyData = false
            // custom slot index relative to the first custom EQ code
            earphoneEqPackInfo.customValue = value.code - 6
            return earphoneEqPackInfo
        }

        @JvmStatic
        fun GET_EQ(value: Int): EarphoneEqCustomRenamePackInfo {
            return GET_EQ(EarphoneEQValue.findSelectionItem(value))
        }

        @JvmStatic
        fun SET_EQ(value: Int, name: String): EarphoneEqCustomRenamePackInfo {
            return SET_EQ(EarphoneEQValue.findSelectionItem(value), name)
        }

        @JvmStatic
        fun SET_EQ(value: EarphoneEQValue, name: String): EarphoneEqCustomRenamePackInfo {
            val earphoneEqPackInfo = EarphoneEqCustomRenamePackInfo()
            earphoneEqPackInfo.isEmptyData = false
            // Same offset as in GET_EQ: a value with code 7 gives customValue 1, and code 6 gives
            // 0; name is stored exactly as given.
            earphoneEqPackInfo.customValue = value.code - 6
            earphoneEqPackInfo.name = name
            return earphoneEqPackInfo
        }
    }

}
