/*
 * Carries the start/pause state of the frame flashing, both as the value to send and as the
 * device's reply code. CMD_SET maps true to 0 and false to 1. On a reply, 0 reads as ok and 2 as
 * an exception.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * @desc：闪帧启/暂停控制
 */
open class CabFlashControlPackInfo : BasePayloadPackInfo {
    /**
     * 0：运转操作，查旧版本
    1：暂停操作
    2：异常状态（如已处于运转仍返回异常）
     */
    var value = 0
    /**
     * Only 0 counts as ok, so a value of 1 (pause) makes both this check and isOperateException
     * false.
     */
    val isOperateOk: Boolean
        get() = value == 0
    val isOperateException: Boolean
        get() = value == 2

    constructor() : super()
    override fun toString(): String {
        return "CabAIDialogControlPackInfo{" +
                "value=" + value +
                '}'
    }

    companion object {
        /**
         * 获取数据包信息封装
         * @return 数据包信息封装
         */
        @JvmStatic
        fun CMD_SET(isBegin: Boolean): CabFlashControlPackInfo? {
            val packInfo = CabFlashControlPackInfo()
            packInfo.value = if (isBegin) 0 else 1
            packInfo.isEmptyData = false
            return packInfo
        }
    }
}
