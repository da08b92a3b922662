/*
 * Asks AW01 whether a custom wallpaper is needed. SET_CMD builds a packet with data that carries
 * the wallpaper size as a Long.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

import kotlin.jvm.JvmStatic

open class CabAskCustomWallpaperPackInfo : BasePayloadPackInfo() {

    companion object {

        /**
         * App向AW01询问是否需要自定义壁纸
         */
        @JvmStatic
        fun SET_CMD(wallpaperSize: Long): CabAskCustomWallpaperPackInfo? {
            val packInfo = CabAskCustomWallpaperPackInfo()
            packInfo.isEmptyData = false
            packInfo.wallpaperSize = wallpaperSize
            return packInfo
        }
    }

    /**
     * 壁纸大小
     */
    var wallpaperSize: Long = 0

    /**
     * SET_CMD does not set this, so it stays 0.
     */
    var result: Int = 0

    override fun toString(): String {
        return "CabAskCustomWallpaperPackInfo{" +
                "wallpaperSize=" + wallpaperSize +
                ", result=" + result +
                '}'.toString()
    }
}
