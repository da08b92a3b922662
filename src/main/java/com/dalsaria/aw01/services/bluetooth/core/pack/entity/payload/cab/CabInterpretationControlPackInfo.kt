/*
 * Packs the interpretation session control. GET_CMD builds an empty query, and SET_CMD carries the
 * code of one CabInterpretationControlValue item in value. The reply's result field drives
 * isExecSuccess, where 0 means success and any other number means failure.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabInterpretationControlValue

/**

* @desc：解读：控制会话状态
*/
open class CabInterpretationControlPackInfo : BasePayloadPackInfo() {
    /*会话状态(0:停止 1:开始 2:暂停 3:继续)*/
    var value = 0

    /*0x0：成功；0x1：失败*/
    var result = 0
    /**
     * result defaults to 0, so a freshly built request already reports true here until a reply
     * value is stored.
     */
    val isExecSuccess: Boolean
        get() = result == 0

    override fun toString(): String {
        return "CabIntelligentAgentCommutiPackInfo{" +
                "value=" + value +
                ", result=" + result +
                '}'
    }

    companion object {
        /**
         * 获取
         * 获取数据包信息封装(空数据)
         * @return 数据包信息封装
         */
        @JvmStatic
        fun GET_CMD(): CabInterpretationControlPackInfo? {
            val packInfo = CabInterpretationControlPackInfo()
            packInfo.isEmptyData = true
            return packInfo
        }

        /**
         * 设置
         * @return 数据包信息封装
         */
        @JvmStatic
        fun SET_CMD(value: CabInterpretationControlValue): CabInterpretationControlPackInfo? {
            val packInfo = CabInterpretationControlPackInfo()
            packInfo.isEmptyData = false
            packInfo.value = value.code
            return packInfo
        }
    }
}
