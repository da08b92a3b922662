/*
 * Holds the selected EQ code and an optional custom gain list, and converts them into
 * EarphoneEQEntityInfo objects for display. allEarphoneEQInfo lists every EQ in
 * EarphoneEQValue.allValue with the current one marked, while currentEarphoneEQInfo describes only
 * the selected one. Presets come from each enum value's values, and gains come from gainList.
 * Every SET_EQ overload ends in the two-argument EarphoneEQValue form, and GET_EQ builds the query
 * form flagged with isEmptyData.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue

import kotlin.jvm.JvmStatic

open class EarphoneEqPackInfo : BasePayloadPackInfo() {

    var selectionValue = 0

    var gainList: MutableList<Int>? = null

    override fun toString(): String {
        return "EarphoneEqPackInfo{" +
            "selectionValue=" + selectionValue +
            ", gainList=" + gainList +
            '}'
    }

    /**
     * Builds a new list on each read; no entry receives gainList, not even the selected custom
     * one, so callers that need custom gains must use currentEarphoneEQInfo.
     */
    val allEarphoneEQInfo: List<EarphoneEQEntityInfo>
        get() {
            val earphoneEqEntityInfos = ArrayList<EarphoneEQEntityInfo>()
            val eq = EarphoneEQValue.findSelectionItem(selectionValue)
            for (value in EarphoneEQValue.allValue) {
                val earphoneEqEntityInfo = EarphoneEQEntityInfo()
                earphoneEqEntityInfo.name = value.desc
                earphoneEqEntityInfo.value = value.code

                earphoneEqEntityInfo.subTitle = value.subDesc

                if (eq.code == value.code) {
                    earphoneEqEntityInfo.isSelect = true
                }

                // codes 6..8 are custom EQs without presets
                if (value.code !in 6 until 9) {
                    // Copies the preset values into a new mutable list, so editing an entry leaves
                    // the enum's own values unchanged.
                    earphoneEqEntityInfo.presetList = value.values.toList().toMutableList()
                }

                earphoneEqEntityInfos.add(earphoneEqEntityInfo)
            }
            return earphoneEqEntityInfos
        }


    val currentEarphoneEQInfo: EarphoneEQEntityInfo
        get() {

            val eq = EarphoneEQValue.findSelectionItem(selectionValue)
            val earphoneEqEntityInfo = EarphoneEQEntityInfo()
            earphoneEqEntityInfo.name = eq.desc
            earphoneEqEntityInfo.value = eq.code
            earphoneEqEntityInfo.isSelect = true

            earphoneEqEntityInfo.subTitle = eq.subDesc

            if (eq.code in 6 until 9) {
                // A null gainList yields an empty list rather than null, and the copy keeps later
                // edits to the entity from changing this packet's gainList.
                earphoneEqEntityInfo.gainList = (gainList ?: emptyList()).toMutableList()
            } else {
                earphoneEqEntityInfo.presetList = eq.values.toList().toMutableList()
            }

            return earphoneEqEntityInfo
        }


    companion object {


        @JvmStatic
        fun GET_EQ(): EarphoneEqPackInfo {
            val earphoneEqPackInfo = EarphoneEqPackInfo()
            earphoneEqPackInfo.isEmptyData = true
            return earphoneEqPackInfo
        }

        @JvmStatic
        fun SET_EQ(value: EarphoneEQValue): EarphoneEqPackInfo {
            // Passes null for gainList, so the packet holds only the selected code.
            return SET_EQ(value, null)
        }

        @JvmStatic
        fun SET_EQ(value: EarphoneEQValue, gainList: MutableList<Int>?): EarphoneEqPackInfo {
            val earphoneEqPackInfo = EarphoneEqPackInfo()
            earphoneEqPackInfo.isEmptyData = false
            earphoneEqPackInfo.selectionValue = value.code
            earphoneEqPackInfo.gainList = gainList
            return earphoneEqPackInfo
        }

        @JvmStatic
        fun SET_EQ(value: Int): EarphoneEqPackInfo {
            return SET_EQ(EarphoneEQValue.findSelectionItem(value))
        }

        @JvmStatic
        fun SET_EQ(value: Int, gainList: MutableList<Int>): EarphoneEqPackInfo {
            return SET_EQ(EarphoneEQValue.findSelectionItem(value), gainList)
        }
    }
}
