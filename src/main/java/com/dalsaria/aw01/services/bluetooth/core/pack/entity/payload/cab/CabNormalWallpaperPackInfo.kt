/*
 * Wraps the id of a built-in wallpaper for get and set requests. GET_CMD makes an empty query,
 * while SET_CMD puts the chosen id into a packet marked as carrying data. result holds the
 * device's reply code.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * @desc：获取/设置内置壁纸
 */
open class CabNormalWallpaperPackInfo() : BasePayloadPackInfo() {
    /**
     * 内置壁纸id
     */
    var wallpaperID = 0
    var result = 0

    override fun toString(): String {
        return "CabNormalWallpaperPackInfo{" +
                "wallpaperID=" + wallpaperID +
                ", result=" + result +
                '}'
    }

    companion object {
        /**
         * 获取
         */
        @JvmStatic
        fun GET_CMD(): CabNormalWallpaperPackInfo? {
            val packInfo = CabNormalWallpaperPackInfo()
            packInfo.isEmptyData = true
            return packInfo
        }

        /**
         * 设置
         */
        @JvmStatic
        fun SET_CMD(wallpaperID: Int): CabNormalWallpaperPackInfo? {
            val packInfo = CabNormalWallpaperPackInfo()
            packInfo.isEmptyData = false
            // The id is stored without any check, so any Int, including negatives, passes through.
            packInfo.wallpaperID = wallpaperID
            return packInfo
        }
    }
}
