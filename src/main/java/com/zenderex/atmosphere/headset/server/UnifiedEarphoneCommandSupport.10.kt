package com.zenderex.atmosphere.headset.server

import android.content.Context
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Thin bridge to the unified command layer (`wuqi.tool.android.sdk.command`) backed by Aw01.
 */
object UnifiedEarphoneCommandSupport {

    /**
     * One executor is created when this object is first used. Every method below shares it, for
     * both earphone and cab targets.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    suspend fun setCervical(
        context: Context,
        device: BluetoothDeviceCompat,
        value: Int
    ): EarphoneCervicalPackInfo {
        // Only the application context goes into the target, never the caller's own context.
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            link = device
        )
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.SetCervical(value))
        // A failed result becomes an ErrorMsgException with errNo "-1". Its message is the error's
        // own message, or a fixed fallback when that is null.
        val snapshot = result.getOrElse { err ->
            throw ErrorMsgException(
                errNo = "-1",
                msg = err.message ?: "unified SetCervical failed"
            ).apply {
                // The source names this method so the failure can be traced to the call that made
                // it.
                source = "UnifiedEarphoneCommandSupport.setCervical"
            }
        }
        // A successful result is accepted only if it is a CervicalStateSnapshot. Any other result
        // type throws with the same errNo, and its message names what came back.
        return (snapshot as? UnifiedCommandResult.CervicalStateSnapshot)?.toEarphoneCervicalPackInfo()
            ?: throw ErrorMsgException(
                errNo = "-1",
                msg = "unexpected unified result: $snapshot"
            ).apply {
                source = "UnifiedEarphoneCommandSupport.setCervical"
            }
    }

    /**
     * This variant resolves the earphone link itself, then defers to setCervical, so it throws the
     * same errors.
     */
    suspend fun setCervicalFromLink(context: Context, value: Int): EarphoneCervicalPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCervicalFromLink")
        return setCervical(context = context, device = link, value = value)
    }

    suspend fun setCabCustomDoubleClickRightFromLink(
        context: Context,
        code: Int
    ): CabSingeleClickRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabCustomDoubleClickRightFromLink")
        // Cab commands are addressed through Aw01CabTarget, while earphone commands use
        // Aw01EarphoneTarget. The two kinds of link are not interchangeable.
        val target = Aw01CabTarget(
            context = context.applicationContext,
            link = link
        )
        // The unwrap helper receives the execute result as it stands. The label is passed along
        // for its error reporting.
        return unwrapCabDoubleClickRight(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabCustomDoubleClickRight(code)),
            "setCabCustomDoubleClickRightFromLink"
        )
    }

    suspend fun setCabCustomLongPressedRightFromLink(
        context: Context,
        code: Int
    ): CabLongPressedRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabCustomLongPressedRightFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            link = link
        )
        return unwrapCabLongPressedRight(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabCustomLongPressedRight(code)),
            "setCabCustomLongPressedRightFromLink"
        )
    }

    suspend fun setCabNormalWallpaperFromLink(
        context: Context,
        wallpaperId: Int
    ): CabNormalWallpaperPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabNormalWallpaperFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            link = link
        )
        return unwrapCabNormalWallpaper(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabNormalWallpaper(wallpaperId)),
            "setCabNormalWallpaperFromLink"
        )
    }

    suspend fun setCabTimeFromLink(
        context: Context,
        timestamp: Long,
        timezone: Int
    ): CabTimePackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.setCabTimeFromLink")
        val target = Aw01CabTarget(
            context = context.applicationContext,
            link = link
        )
        return unwrapCabTime(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCabTime(timestamp, timezone)),
            "setCabTimeFromLink"
        )
    }

    suspend fun setCallModeRecordingCustomKeyFromLink(
        context: Context,
        info: EarphoneCallModeRecordingCustomKeyPackInfo
    ): EarphoneCallModeRecordingCustomKeyPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCallModeRecordingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            link = link
        )
        return unwrapCallModeRecordingCustomKey(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCallModeRecordingCustomKey(info)),
            "setCallModeRecordingCustomKey"
        )
    }

    suspend fun setCallingCustomKeyFromLink(
        context: Context,
        info: EarphoneCustomKeyEventPackInfo
    ): EarphoneCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setCallingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(
            context = context.applicationContext,
            link = link
        )
        return unwrapCallingKey(
            aw01Executor.execute(target, HeadsetBluetoothCommand.SetCallingCustomKey(info)),
            "setCallingCustomKey"
        )
    }


}
