package com.zenderex.atmosphere.headset.server

import android.content.Context

import app.error.ErrorMsgException

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo

import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Singleton, so every call shares the one executor below instead of building a new one per
 * request.
 */
object UnifiedEarphoneCommandSupport {

    /**
     * Created once when the object is first touched, then reused by all calls.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    suspend fun getDropState(context: Context, device: BluetoothDeviceCompat): EarphoneDropPackInfo {
        // The target gets the application context, not the caller's, so a short-lived Activity
        // context is never handed to the executor.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDropState,
        )
        // A failed result becomes ErrorMsgException with code "-1". If the failure has no message,
        // a fixed text naming the command is used.
        val value = result.getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "unified GetDropState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getDropState"
            }
        }
        // A success of the wrong result type is also thrown as code "-1". Callers therefore see
        // one exception type for both cases.
        val snapshot = value as? UnifiedCommandResult.DropStateSnapshot
            ?: throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.getDropState"
            }
        return toEarphoneDropPackInfo(snapshot)
    }

    /**
     * Resolves the device from the link and delegates, so the same failure and type checks apply.
     */
    suspend fun getDropStateFromLink(context: Context): EarphoneDropPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getDropStateFromLink")
        return getDropState(context, device)
    }

    suspend fun getEqState(context: Context, device: BluetoothDeviceCompat): EarphoneEqPackInfo {
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqState,
        )
        val value = result.getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "unified GetEqState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getEqState"
            }
        }
        val snapshot = value as? UnifiedCommandResult.EqStateSnapshot
            ?: throw ErrorMsgException("-1", "unexpected unified result: $value").apply {
                source = "UnifiedEarphoneCommandSupport.getEqState"
            }
        return toEarphoneEqPackInfo(snapshot)
    }

    suspend fun getChannelAdapterFromLink(context: Context): EarphoneChannelAdapterPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getChannelAdapterFromLink")
        return getChannelAdapter(context, device)
    }

    suspend fun getDeviceFirmwareInfoFromLink(context: Context): EarphoneFirmwareEntity {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getDeviceFirmwareInfoFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDeviceFirmwareInfo,
        )
        // The helper gets only the short method name, while the link lookup above gets the fully
        // prefixed one.
        return unwrapEarphoneFirmware(result, "getDeviceFirmwareInfoFromLink")
    }

    suspend fun getControlMediaFromLink(context: Context): EarphoneControlMediaPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getControlMediaFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetControlMedia,
        )
        return unwrapControlMedia(result, "getControlMediaFromLink")
    }

    suspend fun getEqCustomInfoFromLink(context: Context): EarphoneEqCustomPackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqCustomInfoFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqCustomInfo,
        )
        return unwrapEqCustomInfo(result, "getEqCustomInfoFromLink")
    }

    /**
     * selectionValue is passed to the command unchanged; nothing here checks its range.
     */
    suspend fun getEqCustomNameFromLink(context: Context, selectionValue: Int): EarphoneEqCustomRenamePackInfo {
        val device = requireEarphoneLink("UnifiedEarphoneCommandSupport.getEqCustomNameFromLink")
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEqCustomName(selectionValue),
        )
        return unwrapEqCustomRename(result, "getEqCustomNameFromLink")
    }

    suspend fun getEarphoneStateFromCabFromLink(context: Context): CabEarphoneStatePackInfo {
        // Uses the cab link and Aw01CabTarget rather than the earphone link, because this state is
        // queried through the cab.
        val device = requireCabLink("UnifiedEarphoneCommandSupport.getEarphoneStateFromCabFromLink")
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetEarphoneStateFromCab,
        )
        return unwrapCabEarphoneState(result, "getEarphoneStateFromCabFromLink")
    }

}
