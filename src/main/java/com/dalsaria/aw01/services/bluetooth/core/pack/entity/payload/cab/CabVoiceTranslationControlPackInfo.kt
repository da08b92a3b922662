/*
 * Voice translation control payload. GET_CMD builds a query with isEmptyData true, while SET_CMD
 * carries a CabVoiceTranslationControlValue code with isEmptyData false. A reply's status is read
 * through isExecSuccess.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabVoiceTranslationControlValue

open class CabVoiceTranslationControlPackInfo : BasePayloadPackInfo() {


    /**
     * 控制值，取自 CabVoiceTranslationControlValue 的 code
     */
    var value: Int = 0

    /**
     * 状态码
     */
    var result: Int = 0


    /**
     * Success means result is exactly 0, so values such as 1 or -1 count as failure. Because
     * result defaults to 0, an object that was never given a status also reports success.
     */
    fun isExecSuccess() = result == 0

    override fun toString(): String {
        return "CabIntelligentAgentCommutiPackInfo{" +
                "value=" + value +
                ", result=" + result +
                '}'
    }

    companion object {

        /**
         * 获取命令
         */
        @JvmStatic
        fun GET_CMD(): CabVoiceTranslationControlPackInfo? = CabVoiceTranslationControlPackInfo().apply {
            isEmptyData = true
        }


        /**
         * 设置命令
         */
        @JvmStatic
        fun SET_CMD(value: CabVoiceTranslationControlValue): CabVoiceTranslationControlPackInfo? =
            CabVoiceTranslationControlPackInfo().apply {
                isEmptyData = false
                this.value = value.code
            }

    }


}
