/*
 * Declares the custom wallpaper transfer to the cab. processImage turns an image path into bytes,
 * and calculateCrc16 checksums them. The transfer then runs as a request carrying the total size,
 * data fragments placed by offset and size, and a completion carrying the size and CRC16. Each
 * step returns its pack entity or null. setWallpaper selects a wallpaper by index.
 */
package com.zenderex.atmosphere.headset.server

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo

interface IWallpaperService {
    suspend fun calculateCrc16(data: ByteArray): Int?
    suspend fun processImage(mCurrentPath: String): ByteArray?

    //发送content config
    suspend fun requestUpdateCustomWallpaper(wallpaperSize: Long): CabAskCustomWallpaperPackInfo?

    //发送data
    suspend fun sendCustomWallpaperData(
        offset: Long, size: Long, fragmentData: ByteArray
    ): CabSendDataCustomWallpaperPackInfo?

    //发送complete
    suspend fun sendCustomWallpaperDataComplete(
        size: Long, crc16: Int
    ): CabSendDataCompleteCustomWallpaperPackInfo?

    suspend fun setWallpaper(index: Int): Boolean?
}
