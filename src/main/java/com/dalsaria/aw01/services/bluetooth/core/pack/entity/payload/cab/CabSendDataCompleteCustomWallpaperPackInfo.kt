/*
 * Signals that a custom wallpaper file has been fully sent by passing its total byte length and a
 * CRC-16 value. SET_CMD fills both into a non-empty packet, and result holds the reply, where 0
 * means received and successful.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * @desc：发送自定义壁纸完成
 */
open class CabSendDataCompleteCustomWallpaperPackInfo() : BasePayloadPackInfo() {
    /**
     * 文件的总大小
     */
    var length: Long = 0

    /**
     * 文件校验
     */
    var crc16 = 0

    /**
     * 0：接收完成并成功
     **/
    var result = 0

    override fun toString(): String {
        return "CabSendDataCompleteCustomWallpaperPackInfo{" +
                "crc16=" + crc16 +
                ", length=" + length +
                ", result=" + result +
                '}'
    }

    companion object {
        /**
         * 设置
         */
        @JvmStatic
        fun SET_CMD(length: Long, crc16: Int): CabSendDataCompleteCustomWallpaperPackInfo? {
            val packInfo = CabSendDataCompleteCustomWallpaperPackInfo()
            packInfo.isEmptyData = false
            // Both values are copied as given. SET_CMD does not compute the checksum, so the
            // caller must supply it for the same bytes that length counts.
            packInfo.length = length
            packInfo.crc16 = crc16
            return packInfo
        }
    }
}
