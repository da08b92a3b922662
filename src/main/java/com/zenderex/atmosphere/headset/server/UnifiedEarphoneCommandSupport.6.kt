package com.zenderex.atmosphere.headset.server

import android.content.Context
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// This file shows part 5 of 11 of the UnifiedEarphoneCommandSupport object. This part holds the
// suspend lookups that read cab and earphone state over the link and unwrap each result. It uses
// these members declared in other parts:
//   private fun requireCabLink(from: String): BluetoothDeviceCompat
//   private fun requireEarphoneLink(from: String): BluetoothDeviceCompat
//   private fun unwrapCabDoubleClickRight(result: Any?, from: String): CabSingeleClickRightPackInfo
//   private fun unwrapCabLongPressedRight(result: Any?, from: String): CabLongPressedRightPackInfo
//   private fun unwrapCabState(result: Any?, from: String): CabStatePackInfo
//   private fun unwrapCallModeRecordingCustomKey(result: Any?, from: String): EarphoneCallModeRecordingCustomKeyPackInfo
//   private fun unwrapCallingKey(result: Any?, from: String): EarphoneCustomKeyEventPackInfo
object UnifiedEarphoneCommandSupport {
    /** wuqi-tool-sdk 统一耳机命令入口（AW01）。 */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * Reads the right-side double-click setting from the cab over the current cab link. The link
     * is resolved before the target is built, and the result is unwrapped into the pack type
     * callers expect.
     */
    suspend fun getCabCustomDoubleClickRightFromLink(context: Context): CabSingeleClickRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabCustomDoubleClickRightFromLink")
        // The target receives the application context, never the caller's Activity or other
        // short-lived context.
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabCustomDoubleClickRight)
        return unwrapCabDoubleClickRight(result, "getCabCustomDoubleClickRightFromLink")
    }

    suspend fun getCabCustomLongPressedRightFromLink(context: Context): CabLongPressedRightPackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabCustomLongPressedRightFromLink")
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabCustomLongPressedRight)
        return unwrapCabLongPressedRight(result, "getCabCustomLongPressedRightFromLink")
    }

    suspend fun getCabStateFromLink(context: Context): CabStatePackInfo {
        val link = requireCabLink("UnifiedEarphoneCommandSupport.getCabStateFromLink")
        val target = Aw01CabTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCabState)
        return unwrapCabState(result, "getCabStateFromLink")
    }

    suspend fun getCallModeRecordingCustomKeyFromLink(
        context: Context,
    ): EarphoneCallModeRecordingCustomKeyPackInfo {
        // Earphone reads resolve the earphone link, not the cab link, and target it through
        // Aw01EarphoneTarget.
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCallModeRecordingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCallModeRecordingCustomKey)
        return unwrapCallModeRecordingCustomKey(result, "getCallModeRecordingCustomKey")
    }

    suspend fun getCallingCustomKeyFromLink(context: Context): EarphoneCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCallingCustomKeyFromLink")
        val target = Aw01EarphoneTarget(context.applicationContext, link)
        val result = aw01Executor.execute(target, HeadsetBluetoothCommand.GetCallingCustomKey)
        return unwrapCallingKey(result, "getCallingCustomKey")
    }

    /**
     * Uses the device passed in, with no link lookup, so it can query a device other than the
     * current link. Every error leaves as ErrorMsgException with code "-1".
     */
    suspend fun getCervical(context: Context, device: BluetoothDeviceCompat): EarphoneCervicalPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        // execute returns a Result. A throw inside onSuccess is not caught by fold, so both
        // branches reach the caller directly.
        return aw01Executor.execute(target, HeadsetBluetoothCommand.GetCervical)
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is UnifiedCommandResult.CervicalStateSnapshot -> result.toEarphoneCervicalPackInfo()
                        else -> throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                            // Any success value other than CervicalStateSnapshot is rejected. Its
                            // text goes into the message so the wrong command response can be
                            // seen.
                            source = "UnifiedEarphoneCommandSupport.getCervical"
                        }
                    }
                },
                onFailure = { cause ->
                    throw ErrorMsgException("-1", cause.message ?: "unified GetCervical failed").apply {
                        source = "UnifiedEarphoneCommandSupport.getCervical"
                    }
                },
            )
    }

    suspend fun getCervicalFromLink(context: Context): EarphoneCervicalPackInfo {
        // Delegates to getCervical, so errors after the link lookup carry getCervical as their
        // source.
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.getCervicalFromLink")
        return getCervical(context, link)
    }

    /**
     * Same contract as getCervical: only ChannelAdapterStateSnapshot is accepted, and any other
     * success or failure throws with code "-1".
     */
    suspend fun getChannelAdapter(context: Context, device: BluetoothDeviceCompat): EarphoneChannelAdapterPackInfo {
        val target = Aw01EarphoneTarget(context.applicationContext, device)
        return aw01Executor.execute(target, HeadsetBluetoothCommand.GetChannelAdapter)
            .fold(
                onSuccess = { result ->
                    when (result) {
                        is UnifiedCommandResult.ChannelAdapterStateSnapshot -> result.toEarphoneChannelAdapterPackInfo()
                        else -> throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                            source = "UnifiedEarphoneCommandSupport.getChannelAdapter"
                        }
                    }
                },
                onFailure = { cause ->
                    throw ErrorMsgException("-1", cause.message ?: "unified GetChannelAdapter failed").apply {
                        source = "UnifiedEarphoneCommandSupport.getChannelAdapter"
                    }
                },
            )
    }

}
