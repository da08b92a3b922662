/*
 * Uploads a custom wallpaper image to the CAB and selects stored wallpapers, first checking CAB
 * readiness through the general service and then delegating to the wallpaper service. The upload
 * runs as a callback flow in fixed steps: convert the image to bytes, request an update sized to
 * the byte count, send 190-byte chunks at their offsets, then finish with a CRC16 and call the
 * device manager's setWallpaper(8). Every state sent on the flow is also posted to the
 * application-scope event bus as a CustomWallpaperEvent, so listeners see the same sequence as the
 * collector. Each failing step emits its own negative code, from -1 to -5.
 */
package com.zenderex.atmosphere.headset.land.impl

import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.createNoDeviceError
import com.zenderex.atmosphere.headset.land.contract.IWallpaperModule
import com.zenderex.atmosphere.headset.server.CustomWallpaperEvent
import com.zenderex.atmosphere.headset.server.CustomWallpaperState
import com.zenderex.atmosphere.headset.server.GeneralService
import com.zenderex.atmosphere.headset.server.WallpaperService
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class WallpaperModuleImpl(
    private val generalService: GeneralService,
    private val wallpaperService: WallpaperService,
) : IWallpaperModule {

    /**
     * The no-argument constructor takes both services from the shared HeadsetServices holder.
     */
    constructor() : this(HeadsetServices.general, HeadsetServices.wallpaper)

    /**
     * Runs the readiness check under the tag "setWallpaper", then returns the wallpaper service's
     * result for the given index.
     */
    override suspend fun setWallpaper(index: Int): Boolean {
        if (!generalService.ensureCabCommandReadyOrRecover("setWallpaper")) {
            createNoDeviceError("setWallpaper")
        }
        return wallpaperService.setWallpaper(index)
    }

    /**
     * Every exit path closes the channel before the block returns, because callbackFlow fails if
     * its block completes with the channel still open.
     */
    override suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<CustomWallpaperState> = callbackFlow {
        if (!generalService.ensureCabCommandReadyOrRecover("uploadCustomizeWallpaper")) {
            // Code -1 means the readiness check failed, so no image is processed and nothing is
            // sent.
            val errorState = CustomWallpaperState.ERROR("cab is not connected.", -1)
            trySend(errorState)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(errorState))
            close()
            return@callbackFlow
        }
        // Holds the most recent state, which is emitted and posted together at each step.
        var state: CustomWallpaperState = CustomWallpaperState.START
        trySend(state)
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
        // 图片转byte数组
        val byteArray = wallpaperService.processImage(imagePath)

        // 向CAB发起更新图片请求
        val updateCustomWallpaper = wallpaperService.requestUpdateCustomWallpaper(byteArray.size.toLong())
        // A nonzero result means the update request was refused, so no data is sent.
        if (updateCustomWallpaper.result != 0) {
            state = CustomWallpaperState.ERROR("requestUpdateCustomWallpaper fail.", -2)
            trySend(state)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
            close()
            return@callbackFlow
        }

        // split byte
        val splits = mutableListOf<ByteArray>()
        var start = 0
        // Splits the bytes into chunks of at most 190. For 400 bytes this gives [0,190), [190,380)
        // and [380,400), with sizes 190, 190 and 20. For an empty array the loop never runs, and
        // the upload goes straight to the complete command with size 0.
        while (start < byteArray.size) {
            val end = minOf(start + 190, byteArray.size)
            val chunk = byteArray.copyOfRange(start, end)
            splits.add(chunk)
            start = end
        }
        // 开始发送byte
        splits.forEachIndexed { index, segment ->
            val sendCustomWallpaperData =
                wallpaperService.sendCustomWallpaperData(index * 190L, segment.size.toLong(), segment)
            // Waits 15 ms after each chunk, whether or not the send succeeded.
            delay(15L)
            // The first failing chunk stops the upload with code -3, and no later chunks are sent.
            if (sendCustomWallpaperData.result != 0) {
                state = CustomWallpaperState.ERROR("sendCustomWallpaperData fail.", -3)
                trySend(state)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
                close()
                return@callbackFlow
            } else {
                // The offset index*190 equals the chunk's start, since every chunk except the last
                // is 190 bytes long. For 400 bytes, the last chunk gives (380+20)*100/400 = 100.
                val percent = (index * 190L + segment.size) * 100f / byteArray.size.toLong()
                state = CustomWallpaperState.PERCENT(percent)
                trySend(state)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
            }
        }

        // 结束命令. 校验
        val crc16 = wallpaperService.calculateCrc16(byteArray).toInt()
        // Sends the total length and the CRC16 of the whole image to close the transfer.
        val response = wallpaperService.sendCustomWallpaperDataComplete(byteArray.size.toLong(), crc16)
        if (response.result != 0) {
            state = CustomWallpaperState.ERROR("sendCustomWallpaperDataComplete fail.", -4)
            trySend(state)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
        } else {
            // Selects index 8 through IDeviceManager.get() rather than this module's own
            // setWallpaper.
            val setWallPaper = IDeviceManager.get().setWallpaper(8)
            if (setWallPaper) {
                state = CustomWallpaperState.FINISH
                trySend(state)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
            } else {
                state = CustomWallpaperState.ERROR("setWallpaper", -5)
                trySend(state)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(0L, CustomWallpaperEvent::class.java.name, CustomWallpaperEvent(state))
            }
        }
        close()
        // The channel is already closed at this point, so awaitClose returns at once.
        awaitClose()
    }
}
