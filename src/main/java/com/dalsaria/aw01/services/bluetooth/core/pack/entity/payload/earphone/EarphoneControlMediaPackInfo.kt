/*
 * Carries a 0/1 setting, built for writing by SET_CMD or for reading by GET_CMD, which leaves
 * isEmptyData true and value at 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

/**
 * 是否控制平板音乐播放
 */
open class EarphoneControlMediaPackInfo : BasePayloadPackInfo() {
//    0表示关闭   1表示开启
    var value: Int = 0
    /**
     * Any value other than 0 or 1, say 2, makes both isClose and isOpen return false.
     */
    fun isClose(): Boolean = this.value == 0

    fun isOpen(): Boolean = this.value == 1

    override fun toString(): String {
        return "EarphoneControlMediaPackInfo{value=$value}"
    }

    companion object {

        @JvmStatic
        fun SET_CMD(isOpen: Boolean): EarphoneControlMediaPackInfo? {
            return EarphoneControlMediaPackInfo().apply {
                isEmptyData = false
                value = if (isOpen) 1 else 0
            }
        }

        @JvmStatic
        fun GET_CMD(): EarphoneControlMediaPackInfo? {
            return EarphoneControlMediaPackInfo().apply {
                isEmptyData = true
            }
        }

    }
}
