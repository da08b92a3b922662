/*
 * Wraps a single on/off code for the channel adapter setting and exposes it both as booleans and
 * as a selectable list. GET_CMD yields a request with isEmptyData true. SET_CMD maps a Boolean
 * onto the OPEN or CLOSE code of EarphoneChannelAdapterValue and marks the data present. isClose
 * and isOpen compare value to those two codes, so a value matching neither makes both return
 * false.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneChannelAdapterValue

import java.io.Serializable

import kotlin.jvm.JvmStatic

/**
 * 通道适配开关
 */
open class EarphoneChannelAdapterPackInfo : BasePayloadPackInfo() {
    var value: Int = 0

    fun isClose(): Boolean = this.value == EarphoneChannelAdapterValue.CLOSE.code
    fun isOpen(): Boolean = this.value == EarphoneChannelAdapterValue.OPEN.code

    /**
     * One row of the list built by getChannelAdapterItems, carrying an enum code, its description
     * and whether it matches the current value.
     */
    class ChannelAdapterInfo : Serializable {
        var code: Int = 0
        var name: String? = null

        var isSelect: Boolean = false
        override fun toString(): String {
            return "ChannelAdapterInfo{" +
                    "code=" + code +
                    ", name='" + name + '\'' +
                    ", isSelect=" + isSelect +
                    '}'
        }
    }

    /**
     * Resolves value through findItem first, then emits one row per enum entry in declaration
     * order, with isSelect true where the entry's code equals the resolved entry's code.
     */
    fun getChannelAdapterItems(): MutableList<ChannelAdapterInfo>? {
        val channelAdapterInfoList: MutableList<ChannelAdapterInfo> = ArrayList<ChannelAdapterInfo>()
        val findChannelAdapterValue: EarphoneChannelAdapterValue = EarphoneChannelAdapterValue.findItem(this.value)
        for (each in EarphoneChannelAdapterValue.entries) {
            val channelAdapterInfo: ChannelAdapterInfo = ChannelAdapterInfo()
            channelAdapterInfo.name = each.desc
            channelAdapterInfo.code = each.code
            channelAdapterInfo.isSelect = each.code == findChannelAdapterValue.code
            channelAdapterInfoList.add(channelAdapterInfo)
        }
        return channelAdapterInfoList
    }

    override fun toString(): String {
        return "EarphoneChannelAdapterPackInfo{value=$value}"
    }

    companion object {
        @JvmStatic
        fun GET_CMD(): EarphoneChannelAdapterPackInfo? = EarphoneChannelAdapterPackInfo().apply {
            isEmptyData = true
        }

        @JvmStatic
        fun SET_CMD(isOpen: Boolean): EarphoneChannelAdapterPackInfo? = EarphoneChannelAdapterPackInfo().apply {
            isEmptyData = false
            value = if (isOpen) EarphoneChannelAdapterValue.OPEN.code else EarphoneChannelAdapterValue.CLOSE.code
        }
    }
}
