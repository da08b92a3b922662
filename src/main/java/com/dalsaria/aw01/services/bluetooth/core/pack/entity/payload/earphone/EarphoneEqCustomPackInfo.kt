/*
 * Holds gain lists for three custom EQ slots, each null until assigned, and picks one of them by
 * EarphoneEQValue; GET_EQ builds the query form flagged with isEmptyData.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue

import kotlin.jvm.JvmStatic

open class EarphoneEqCustomPackInfo : BasePayloadPackInfo() {


    var custom0GainInfo: MutableList<Int>? = null

    var custom1GainInfo: MutableList<Int>? = null

    var custom2GainInfo: MutableList<Int>? = null


    /**
     * Only custom0 and custom2 are matched explicitly; custom1 and any other value, including
     * non-custom presets, fall through to custom1GainInfo.
     */
    fun getCustomGainInfo(customEqValue: EarphoneEQValue): MutableList<Int>? {
        if (customEqValue == EarphoneEQValue.custom0) {
            return custom0GainInfo
        }
        if (customEqValue == EarphoneEQValue.custom2) {
            return custom2GainInfo
        }

        return custom1GainInfo
    }

    companion object {


        @JvmStatic
        fun GET_EQ(): EarphoneEqCustomPackInfo? {
            val earphoneEqCustomPackInfo = EarphoneEqCustomPackInfo()
            earphoneEqCustomPackInfo.isEmptyData = true
            return earphoneEqCustomPackInfo
        }
    }
}
