/*
 * Holds one integer setting for the earphone's cervical feature and turns it into menu rows. The
 * companion builds request objects: SET_CMD fills value and sets isEmptyData to false. GET_CMD and
 * INDICATOR_CMD both return an instance with isEmptyData true and value left at 0. Readers compare
 * value against EarphoneCervicalValue codes, and getCervicalInfos lists every enum entry with the
 * matching one flagged.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCervicalValue

import java.io.Serializable

import kotlin.jvm.JvmStatic

open class EarphoneCervicalPackInfo : BasePayloadPackInfo() {
    var value: Int = 0

    fun isClose(): Boolean = this.value == EarphoneCervicalValue.CLOSE.code


    fun isOpen(): Boolean = this.value == EarphoneCervicalValue.OPEN.code

    /**
     * Returns value unchanged, so the result is the raw code whether or not isOpen is true.
     */
    fun getCervicalWhenOpen(): Int = this.value

    override fun toString(): String {
        return "EarphoneDropPackInfo{value=$value}"
    }

    companion object {
        @JvmStatic
        fun SET_CMD(value: Int): EarphoneCervicalPackInfo? {
            return EarphoneCervicalPackInfo().apply {
                this.isEmptyData = false
                value.also {
                    this.value = it
                }
            }
        }

        @JvmStatic
        fun GET_CMD(): EarphoneCervicalPackInfo? {
            return EarphoneCervicalPackInfo().apply {
                this.isEmptyData = true
            }
        }

        @JvmStatic
        fun INDICATOR_CMD(): EarphoneCervicalPackInfo? {
            return EarphoneCervicalPackInfo().apply {
                this.isEmptyData = true
            }
        }
    }

    class CervicalInfo : Serializable {
        var value: Int = 0
        var name: String? = null
        var isSelect: Boolean = false
        override fun toString(): String {
            return "DropInfo{value=$value, name='$name', isSelect=$isSelect}"
        }
    }

    /**
     * Resolves value once through findItem, then builds one row per EarphoneCervicalValue entry in
     * declaration order, setting isSelect where the entry's code equals the resolved code; the
     * returned list is never null.
     */
    fun getCervicalInfos(): MutableList<CervicalInfo>? {
        val result: MutableList<CervicalInfo> = ArrayList()
        val currentCervicalValue = EarphoneCervicalValue.findItem(value)
        for (item in EarphoneCervicalValue.entries) {
            val dropInfo = CervicalInfo()
            dropInfo.name = item.desc
            dropInfo.value = item.code
            dropInfo.isSelect = item.code == currentCervicalValue.code
            result.add(dropInfo)
        }
        return result
    }
}
