/*
 * Represents one chunk of a custom wallpaper file: its byte offset within the file, its real size
 * and the chunk bytes. SET_CMD stores the caller's array reference without copying it, so changing
 * that array afterwards also changes the packet.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import java.util.Arrays

/**
 * @desc：发送自定义壁纸文件分包数据
 */
open class CabSendDataCustomWallpaperPackInfo() : BasePayloadPackInfo() {
    /**
     * 当前数据包偏移量(字节)
     */
    var offset: Long = 0

    /**
     * 当前包数据的真实大小
     */
    var length: Long = 0

    /**
     * 文件数据
     */
    var fragmentData = ByteArray(0)

    /**
     * 0：当前分包接收成功
     **/
    var result = 0
    override fun toString(): String {
        // Prints every byte of the chunk, so a large fragment yields a very long string.
        return "CabSendDataCustomWallpaperPackInfo{" +
                "offset=" + offset +
                ", length=" + length +
                ", fileData=" + Arrays.toString(fragmentData) +
                ", result=" + result +
                '}'
    }

    companion object {
        /**
         * 设置
         */
        @JvmStatic
        fun SET_CMD(
            offset: Long,
            length: Long,
            fragementData: ByteArray
        ): CabSendDataCustomWallpaperPackInfo? {
            val packInfo = CabSendDataCustomWallpaperPackInfo()
            packInfo.isEmptyData = false
            packInfo.offset = offset
            // length is not checked against fragementData.size. For example, a 512-byte array with
            // length 300 is stored as-is.
            packInfo.length = length
            packInfo.fragmentData = fragementData
            return packInfo
        }
    }
}
