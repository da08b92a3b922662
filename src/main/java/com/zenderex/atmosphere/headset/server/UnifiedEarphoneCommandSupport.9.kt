package com.zenderex.atmosphere.headset.server

import android.content.Context
import android.os.SystemClock
import app.error.AppException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.ext.Log
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// Suspend commands sent to the earphone and the cab through the unified AW01 executor.
object UnifiedEarphoneCommandSupport {

    /**
     * One executor is created with the object and shared by every call below.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * The earphone link is resolved before sending. Only an Ack result counts as success; any
     * other result type is turned into an AppException.
     */
    suspend fun setAppModeFromLink(context: Context, mode: AppModeValue) {
        val earphoneLink = requireEarphoneLink("UnifiedEarphoneCommandSupport.setAppModeFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, earphoneLink),
            HeadsetBluetoothCommand.SetAppMode(mode),
        )
        // A failed execution is rethrown as AppException, keeping the cause's message when it has
        // one.
        result.exceptionOrNull()?.let { cause ->
            throw AppException("-1", cause.message ?: "setAppMode failed").apply {
                source = "UnifiedEarphoneCommandSupport.setAppModeFromLink"
            }
        }
        // getOrThrow cannot throw here because the failure case has already thrown above. It only
        // extracts the success value.
        val value = result.getOrThrow()
        if (value !is UnifiedCommandResult.Ack) {
            throw AppException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.setAppModeFromLink"
            }
        }
    }

    /**
     * Pings the given device directly rather than looking up the earphone link. It logs the
     * elapsed time on both success and failure.
     */
    suspend fun pingEarphone(context: Context, device: BluetoothDeviceCompat) {
        val start = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "pingEarphone start mac=${device.deviceAddress}")
        val outcome = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.Ping,
        )
        // fold is inline, so the return in onSuccess exits pingEarphone itself. Every other path
        // throws.
        outcome.fold(
            onSuccess = { value ->
                when (value) {
                    is UnifiedCommandResult.Ack -> {
                        Log.i("UnifiedEarCmd", "pingEarphone success mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - start}")
                        return
                    }
                    else -> {
                        Log.e("UnifiedEarCmd", "pingEarphone unexpected mac=${device.deviceAddress} payload=${value.javaClass.simpleName}")
                        throw AppException("-1", "unexpected unified result: $value").apply {
                            source = "UnifiedEarphoneCommandSupport.pingEarphone"
                        }
                    }
                }
            },
            onFailure = { cause ->
                Log.e(
                    "UnifiedEarCmd",
                    "pingEarphone fail mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - start} " +
                        "err=${cause.message}",
                    cause,
                )
                throw AppException("-1", cause.message ?: "unified Ping failed").apply {
                    source = "UnifiedEarphoneCommandSupport.pingEarphone"
                }
            },
        )
    }

    /**
     * Same flow as setAppModeFromLink: resolve the link, execute, and accept only an Ack.
     */
    suspend fun setAppStateFromLink(context: Context, state: AppStateValue) {
        val earphoneLink = requireEarphoneLink("UnifiedEarphoneCommandSupport.setAppStateFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, earphoneLink),
            HeadsetBluetoothCommand.SetAppState(state),
        )
        result.exceptionOrNull()?.let { cause ->
            throw AppException("-1", cause.message ?: "setAppState failed").apply {
                source = "UnifiedEarphoneCommandSupport.setAppStateFromLink"
            }
        }
        val value = result.getOrThrow()
        if (value !is UnifiedCommandResult.Ack) {
            throw AppException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.setAppStateFromLink"
            }
        }
    }

    /**
     * Unlike the earphone setters, this never throws on a failed execution and reports it as
     * false. A successful result of any type, not only Ack, returns true.
     */
    suspend fun setCabAppInFrontFromLink(context: Context, isAppInFront: Boolean): Boolean {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.setCabAppInFrontFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SetCabAppInFront(isAppInFront),
        )
        return result.isSuccess
    }

    /**
     * Sends one wallpaper fragment. offset, size and fragmentData go to the command unchanged.
     */
    suspend fun sendCabCustomWallpaperDataFromLink(
        context: Context,
        offset: Long,
        size: Long,
        fragmentData: ByteArray,
    ): CabSendDataCustomWallpaperPackInfo {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.sendCabCustomWallpaperDataFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SendCabCustomWallpaperData(offset, size, fragmentData),
        )
        return unwrapCabSendWallpaperData(
            result = result,
            from = "sendCabCustomWallpaperDataFromLink",
        )
    }

    /**
     * Ends the wallpaper transfer, passing the total size and its crc16 for the cab to check.
     */
    suspend fun sendCabCustomWallpaperCompleteFromLink(
        context: Context,
        wallpaperSize: Long,
        crc16: Int,
    ): CabSendDataCompleteCustomWallpaperPackInfo {
        val cabLink = requireCabLink("UnifiedEarphoneCommandSupport.sendCabCustomWallpaperCompleteFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, cabLink),
            HeadsetBluetoothCommand.SendCabCustomWallpaperComplete(wallpaperSize, crc16),
        )
        return unwrapCabSendWallpaperComplete(
            result = result,
            from = "sendCabCustomWallpaperCompleteFromLink",
        )
    }

}
