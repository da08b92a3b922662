package com.zenderex.atmosphere.headset.server

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import app.error.ErrorMsgException
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

// Earphone and cab commands that are sent through the unified executor,
// with their results turned into pack infos.
object UnifiedEarphoneCommandSupport {

    /**
     * One executor is created when the object is first used and shared by every command below,
     * earphone and cab alike.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor =
        WuQiSdk.createAw01UnifiedCommandExecutor()

    /**
     * Looks up the earphone link, then delegates. The string names this method as the caller.
     */
    suspend fun setLowLatencyFromLink(context: Context, open: Boolean): EarphoneLowLatencyPackInfo {
        return setLowLatency(
            context,
            requireEarphoneLink("UnifiedEarphoneCommandSupport.setLowLatencyFromLink"),
            open
        )
    }

    suspend fun setLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean
    ): EarphoneLowLatencyPackInfo {
        // The application context is used so the target never holds a shorter-lived context such
        // as an Activity.
        return aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetLowLatency(open)
        ).fold(
            onSuccess = { result ->
                if (result !is UnifiedCommandResult.LowLatencySnapshot) {
                    // A success of the wrong snapshot type is still turned into an error with code
                    // "-1", so callers only ever get a LowLatencySnapshot-derived pack info.
                    throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                        from = "UnifiedEarphoneCommandSupport.setLowLatency"
                    }
                }
                result.toEarphoneLowLatencyPackInfo()
            },
            onFailure = { e ->
                throw ErrorMsgException("-1", e.message ?: "unified SetLowLatency failed").apply {
                    from = "UnifiedEarphoneCommandSupport.setLowLatency"
                }
            }
        )
    }

    suspend fun setSpatialAudioFromLink(context: Context, modeValue: Int): EarphoneSpatialAudioPackInfo {
        return setSpatialAudio(
            context,
            requireEarphoneLink("UnifiedEarphoneCommandSupport.setSpatialAudioFromLink"),
            modeValue
        )
    }

    suspend fun setSpatialAudio(
        context: Context,
        device: BluetoothDeviceCompat,
        modeValue: Int
    ): EarphoneSpatialAudioPackInfo {
        return aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.SetSpatialAudio(modeValue)
        ).fold(
            onSuccess = { result ->
                if (result !is UnifiedCommandResult.SpatialAudioSnapshot) {
                    // Same rule as setLowLatency: only a SpatialAudioSnapshot counts as success.
                    throw ErrorMsgException("-1", "unexpected unified result: $result").apply {
                        from = "UnifiedEarphoneCommandSupport.setSpatialAudio"
                    }
                }
                result.toEarphoneSpatialAudioPackInfo()
            },
            onFailure = { e ->
                throw ErrorMsgException("-1", e.message ?: "unified SetSpatialAudio failed").apply {
                    from = "UnifiedEarphoneCommandSupport.setSpatialAudio"
                }
            }
        )
    }

    suspend fun setKeyEventStateFromLink(context: Context, isOpen: Boolean): EarphoneKeyeventStatePackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setKeyEventStateFromLink")
        // Unlike the setters above, result checking is done by unwrapKeyEvent. The label passed
        // names the command.
        return unwrapKeyEvent(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SetKeyEventState(isOpen)
            ),
            "setKeyEventState"
        )
    }

    suspend fun setNoCallCustomKeyFromLink(
        context: Context,
        info: EarphoneNoCallCustomKeyEventPackInfo
    ): EarphoneNoCallCustomKeyEventPackInfo {
        val link = requireEarphoneLink("UnifiedEarphoneCommandSupport.setNoCallCustomKeyFromLink")
        return unwrapNoCallKey(
            aw01Executor.execute(
                Aw01EarphoneTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SetNoCallCustomKey(info)
            ),
            "setNoCallCustomKey"
        )
    }

    suspend fun syncCabTodoListFromLink(
        context: Context,
        items: List<CabTodoListPackInfo.TodoItemInfo>
    ): CabTodoListPackInfo {
        // This one needs the cab link and an Aw01CabTarget, not the earphone link.
        val link = requireCabLink("UnifiedEarphoneCommandSupport.syncCabTodoListFromLink")
        return unwrapCabTodoList(
            aw01Executor.execute(
                Aw01CabTarget(context.applicationContext, link),
                HeadsetBluetoothCommand.SyncCabTodoList(items)
            ),
            "syncCabTodoListFromLink"
        )
    }

}
