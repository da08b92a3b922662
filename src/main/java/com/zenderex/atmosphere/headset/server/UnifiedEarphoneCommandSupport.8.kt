package com.zenderex.atmosphere.headset.server

import android.content.Context
import android.os.SystemClock
import app.error.AppException
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.galtavo.transaient.ext.Log
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

object UnifiedEarphoneCommandSupport {

    /**
     * Created once, on first use of the object, and shared by every call below for both earphone
     * and cab targets.
     */
    private val aw01Executor = WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * Returns the current earphone or throws ErrorMsgException with code "-1". The value of from
     * is stored as the exception's source, so callers can tell which entry point found no device.
     */
    private fun requireEarphoneLink(from: String): BluetoothDeviceCompat {
        val device = WuQiSdk.currentEarphoneDevice()
        if (device == null) {
            val exception: AppException = ErrorMsgException("-1", "未绑定耳机，请先回到桌面连接。")
            exception.source = from
            throw exception
        }
        return device
    }

    /**
     * Throws before any command is sent when no earphone is bound.
     */
    suspend fun getEqStateFromLink(context: Context): EarphoneEqPackInfo =
        getEqState(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqStateFromLink"))

    suspend fun getFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneFindStatePackInfo {
        // Only the application context goes into the target, so no Activity is held for as long as
        // the command runs.
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetFindEarphone)
        val error = result.exceptionOrNull()
        if (error != null) {
            // Every failure here uses code "-1". The fallback text is used only when the cause has
            // no message.
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetFindEarphone failed")
            exception.source = "UnifiedEarphoneCommandSupport.getFindEarphone"
            throw exception
        }
        // After the failure check above, getOrThrow cannot throw here. A success of any other
        // result type is still rejected, and its text goes into the message.
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.FindEarphoneStateSnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getFindEarphone"
                throw exception
            }
        return toEarphoneFindStatePackInfo(snapshot)
    }

    suspend fun getFindEarphoneFromLink(context: Context): EarphoneFindStatePackInfo =
        getFindEarphone(context, requireEarphoneLink("getFindEarphoneFromLink"))

    suspend fun getKeyEventStateFromLink(context: Context): EarphoneKeyeventStatePackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getKeyEventStateFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        // The raw Result, failures included, is passed to unwrapKeyEvent together with an
        // operation label.
        val payload = aw01Executor.execute(target, HeadsetBluetoothCommand.GetKeyEventState)
        return unwrapKeyEvent(payload, "getKeyEventState")
    }

    suspend fun getLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneLowLatencyPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetLowLatency)
        val error = result.exceptionOrNull()
        if (error != null) {
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetLowLatency failed")
            exception.source = "UnifiedEarphoneCommandSupport.getLowLatency"
            throw exception
        }
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.LowLatencySnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getLowLatency"
                throw exception
            }
        return toEarphoneLowLatencyPackInfo(snapshot)
    }

    suspend fun getLowLatencyFromLink(context: Context): EarphoneLowLatencyPackInfo =
        getLowLatency(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getLowLatencyFromLink"))

    suspend fun getNoCallCustomKeyFromLink(context: Context): EarphoneNoCallCustomKeyEventPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getNoCallCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        // The raw Result is passed to unwrapNoCallKey in the same way, with its own label.
        val payload = aw01Executor.execute(target, HeadsetBluetoothCommand.GetNoCallCustomKey)
        return unwrapNoCallKey(payload, "getNoCallCustomKey")
    }

    suspend fun getSpatialAudio(
        context: Context,
        device: BluetoothDeviceCompat,
    ): EarphoneSpatialAudioPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetSpatialAudio)
        val error = result.exceptionOrNull()
        if (error != null) {
            val exception: AppException = ErrorMsgException("-1", error.message ?: "unified GetSpatialAudio failed")
            exception.source = "UnifiedEarphoneCommandSupport.getSpatialAudio"
            throw exception
        }
        val snapshot = result.getOrThrow() as? UnifiedCommandResult.SpatialAudioSnapshot
            ?: run {
                val exception: AppException = ErrorMsgException("-1", "unexpected unified result: ${result.getOrThrow()}")
                exception.source = "UnifiedEarphoneCommandSupport.getSpatialAudio"
                throw exception
            }
        return toEarphoneSpatialAudioPackInfo(snapshot)
    }

    suspend fun getSpatialAudioFromLink(context: Context): EarphoneSpatialAudioPackInfo =
        getSpatialAudio(context, requireEarphoneLink("UnifiedEarphoneCommandSupport.getSpatialAudioFromLink"))

    /**
     * 向耳机仓发送 [HeadsetBluetoothCommand.Ping]，仅在收到 [UnifiedCommandResult.Ack] 时视为成功，并记录耗时。
     */
    suspend fun pingCab(context: Context, warehouseDevice: BluetoothDeviceCompat) {
        // elapsedRealtime is monotonic, so the logged costMs is not affected by wall-clock changes
        // during the round trip.
        val t0 = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "pingCab start mac=${warehouseDevice.deviceAddress}")
        val target = Aw01CabTarget(context.applicationContext, warehouseDevice)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.Ping)
        val failure = result.exceptionOrNull()
        if (failure != null) {
            // Logged before throwing, so the elapsed time of a failed ping is recorded even though
            // the caller only sees the exception.
            Log.e(
                "UnifiedEarCmd",
                "pingCab fail mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - t0} err=${failure.message}",
                failure,
            )
            val exception: AppException = ErrorMsgException(
                "-1",
                failure.message ?: "unified Ping (cab) failed",
            )
            exception.source = "UnifiedEarphoneCommandSupport.pingCab"
            throw exception
        }
        val payload = result.getOrThrow()
        // Any success other than Ack counts as a failure. The log records only the payload's class
        // name, while the thrown message carries the full payload text.
        if (payload !is UnifiedCommandResult.Ack) {
            Log.e(
                "UnifiedEarCmd",
                "pingCab unexpected mac=${warehouseDevice.deviceAddress} payload=${payload.javaClass.simpleName}",
            )
            val exception: AppException = ErrorMsgException(
                "-1",
                "unexpected unified result: $payload",
            )
            exception.source = "UnifiedEarphoneCommandSupport.pingCab"
            throw exception
        }
        Log.i(
            "UnifiedEarCmd",
            "pingCab success mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - t0}",
        )
    }
}
