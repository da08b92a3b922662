/*
 * Represents the drop setting as a single integer code from EarphoneDropValue, with factories for
 * setting and querying it, an indicator form of the packet, and a helper that expands the code
 * into a selectable list. SET_CMD fills value and clears isEmptyData, while GET_CMD and
 * INDICATOR_CMD leave value at 0 and set isEmptyData.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneDropValue

import kotlin.jvm.JvmStatic

open class EarphoneDropPackInfo : BasePayloadPackInfo() {

    var value = 0

    override fun toString(): String {
        return "EarphoneDropPackInfo{" +
            "value=" + value +
            '}'.toString()
    }


    /**
     * Builds one SelectionItemInfo per EarphoneDropValue entry in declaration order and marks as
     * selected only the entry whose code equals that of findItem(value); it always returns a new
     * non-null list even though the type is nullable.
     */
    val dropInfos: List<SelectionItemInfo>?
        get() {
            val selectionItemInfos = ArrayList<SelectionItemInfo>()
            val earphoneEQValue = EarphoneDropValue.findItem(value)
            for (earphoneDropValue in EarphoneDropValue.entries) {
                val selectionItemInfo = SelectionItemInfo()
                selectionItemInfo.name = earphoneDropValue.desc
                selectionItemInfo.value = earphoneDropValue.code
                selectionItemInfo.isSelect = earphoneDropValue.code == earphoneEQValue.code
                selectionItemInfos.add(selectionItemInfo)
            }
            return selectionItemInfos
        }


    fun isClose(): Boolean {
        return value == EarphoneDropValue.CLOSE.code
    }

    fun isOpen(): Boolean {
        return value == EarphoneDropValue.OPEN.code
    }


    companion object {

        @JvmStatic
        fun SET_CMD(isOpen: Boolean): EarphoneDropPackInfo? {
            val earphoneDropPackInfo = EarphoneDropPackInfo()
            earphoneDropPackInfo.isEmptyData = false
            earphoneDropPackInfo.value =
                if (isOpen) EarphoneDropValue.OPEN.code else EarphoneDropValue.CLOSE.code
            return earphoneDropPackInfo
        }

        @JvmStatic
        fun GET_CMD(): EarphoneDropPackInfo? {
            val earphoneDropPackInfo = EarphoneDropPackInfo()
            earphoneDropPackInfo.isEmptyData = true
            return earphoneDropPackInfo
        }

        /**
         * Produces exactly the same state as GET_CMD, so nothing in the returned object tells the
         * two apart.
         */
        @JvmStatic
        fun INDICATOR_CMD(): EarphoneDropPackInfo? {
            val earphoneDropPackInfo = EarphoneDropPackInfo()
            earphoneDropPackInfo.isEmptyData = true
            return earphoneDropPackInfo
        }
    }

}
