/*
 * Carries an AI fetch-operation notice as a value code plus the device's result. GET_CMD builds an
 * empty query. SET_CMD takes the code from a CabRemoteIntellightAgentCommutiValue item and marks
 * the packet as carrying data.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabRemoteIntellightAgentCommutiValue

/**

* @desc：AI取指操作通知
*/
open class CabRemoteIntelligentAgentCommutiPackInfo : BasePayloadPackInfo() {
    /*0x0：完成翻译
    0x1：回复文本
    0x2：回复图片
    0x3：退出取指
    0x4：重新取指
    0x5：继续播放*/
    var value = 0

    /*0x0：成功；0x1：失败*/
    var result = 0
    /**
     * Only result 0 counts as success. Because result defaults to 0, an object built by either
     * factory reports success until a reply value is stored.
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
        fun GET_CMD(): CabRemoteIntelligentAgentCommutiPackInfo? {
            val packInfo = CabRemoteIntelligentAgentCommutiPackInfo()
            packInfo.isEmptyData = true
            return packInfo
        }

        /**
         * 设置
         * @return 数据包信息封装
         */
        @JvmStatic
        fun SET_CMD(value: CabRemoteIntellightAgentCommutiValue): CabRemoteIntelligentAgentCommutiPackInfo? {
            val packInfo = CabRemoteIntelligentAgentCommutiPackInfo()
            packInfo.isEmptyData = false
            packInfo.value = value.code
            return packInfo
        }
    }
}
