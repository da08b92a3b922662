/*
 * Routes headset commands aimed at a WuQi target. A ping checks that the session can give an audio
 * play handler and becomes ready within a timeout. Start and stop recording go to the target's
 * record API. Every other command kind is refused with an UnsupportedOperationException whose
 * message points to an AW01 target. Results come back as a Result rather than being thrown, and
 * every success carries UnifiedCommandResult.Ack.
 */
package wuqi.tool.android.sdk.command

import wuqi.tool.android.sdk.RecordApi
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.StartRecordResult
import wuqi.tool.android.sdk.WuQiDeviceSession

/** WUQI Ping / 录音能力分发。 */
class WuQiUnifiedCommandExecutor : UnifiedBluetoothCommandExecutor {

    private companion object {
        /**
         * Upper bound in milliseconds that a ping waits for the session to become ready. With
         * 3_000L, a ping that fails on readiness returns after about three seconds.
         */
        const val PING_TIMEOUT_MS = 3_000L
    }

    /**
     * Callers must pass a CommandExecutionTarget.WuQi. Any other target fails before the command
     * is inspected.
     */
    override suspend fun execute(
        target: CommandExecutionTarget,
        cmd: HeadsetBluetoothCommand,
    ): Result<UnifiedCommandResult> {
        // The safe cast turns a non-WuQi target into null, and the elvis returns a failure instead
        // of throwing ClassCastException.
        val wu = target as? CommandExecutionTarget.WuQi
            ?: return Result.failure(
                IllegalArgumentException("WuQiUnifiedCommandExecutor requires CommandExecutionTarget.WuQi"),
            )
        // The when is used as the return value and has no else branch, so it must name every
        // command type. Only Ping, StartRecording and StopRecording can succeed. The firmware,
        // device-info, charging-case and earphone-setting commands each map to a fixed
        // UnsupportedOperationException.
        return when (cmd) {
            is HeadsetBluetoothCommand.Ping -> {
                // The handler returned here is not kept; only whether it is null is tested. This
                // check runs before the readiness wait, so a missing handler fails without any
                // waiting.
                if (wu.session.registerAudioPlayHandler() == null) {
                    return Result.failure(IllegalStateException("WuQi audio handler unavailable"))
                }
                val session: WuQiDeviceSession = wu.session
                // Suspends for up to PING_TIMEOUT_MS. A false result, for example no readiness
                // within 3000 ms, becomes a failure rather than an Ack.
                if (!session.awaitReady(PING_TIMEOUT_MS)) {
                    return Result.failure(IllegalStateException("WuQi device not ready for Audio"))
                }
                Result.success(UnifiedCommandResult.Ack)
            }

            is HeadsetBluetoothCommand.GetDeviceFirmwareInfo ->
                Result.failure(
                    UnsupportedOperationException(
                        "GetDeviceFirmwareInfo is AW01 OTA stack only; use Aw01EarphoneTarget",
                    ),
                )

            is HeadsetBluetoothCommand.GetDeviceInfo ->
                Result.failure(
                    UnsupportedOperationException(
                        "WuQi CLI removed: GetDeviceInfo unsupported on WuQi target",
                    ),
                )

            is HeadsetBluetoothCommand.GetCabDeviceInfo ->
                Result.failure(
                    UnsupportedOperationException(
                        "WuQi tool link has no AW01 charging-case channel; use Aw01CabTarget + Aw01 stack",
                    ),
                )

            is HeadsetBluetoothCommand.GetCabState,
            is HeadsetBluetoothCommand.GetEarphoneStateFromCab,
            is HeadsetBluetoothCommand.SetCabTime,
            is HeadsetBluetoothCommand.SetCabAppInFront,
            is HeadsetBluetoothCommand.SetCabCustomLongPressedRight,
            is HeadsetBluetoothCommand.SetCabCustomDoubleClickRight,
            is HeadsetBluetoothCommand.GetCabCustomLongPressedRight,
            is HeadsetBluetoothCommand.GetCabCustomDoubleClickRight,
            is HeadsetBluetoothCommand.SyncCabTodoList,
            is HeadsetBluetoothCommand.SetCabNormalWallpaper,
            is HeadsetBluetoothCommand.AskCabCustomWallpaper,
            is HeadsetBluetoothCommand.SendCabCustomWallpaperData,
            is HeadsetBluetoothCommand.SendCabCustomWallpaperComplete,
            is HeadsetBluetoothCommand.CabAIOpen,
            is HeadsetBluetoothCommand.CabInterpretationContentEnd,
            is HeadsetBluetoothCommand.CabInterpretationContent,
            is HeadsetBluetoothCommand.CabWelnoVelContentEnd,
            is HeadsetBluetoothCommand.CabWelnoVelContent,
            is HeadsetBluetoothCommand.CabOfflineAudioTranslationContent,
            is HeadsetBluetoothCommand.CabAudioTranslationContentEnd,
            is HeadsetBluetoothCommand.CabAudioTranslationContent,
            is HeadsetBluetoothCommand.CabVoiceTranslationContentEnd,
            is HeadsetBluetoothCommand.CabVoiceTranslationFace2FaceContent,
            is HeadsetBluetoothCommand.CabVoiceTranslationContent,
            ->
                Result.failure(
                    UnsupportedOperationException(
                        "WuQi tool link has no AW01 charging-case channel; use Aw01CabTarget + Aw01 stack",
                    ),
                )

            is HeadsetBluetoothCommand.GetLowLatency,
            is HeadsetBluetoothCommand.SetLowLatency,
            is HeadsetBluetoothCommand.GetFindEarphone,
            is HeadsetBluetoothCommand.SetFindEarphone,
            is HeadsetBluetoothCommand.GetSpatialAudio,
            is HeadsetBluetoothCommand.SetSpatialAudio,
            is HeadsetBluetoothCommand.GetEqState,
            is HeadsetBluetoothCommand.SetEq,
            is HeadsetBluetoothCommand.GetEqCustomInfo,
            is HeadsetBluetoothCommand.GetEqCustomName,
            is HeadsetBluetoothCommand.SetEqCustomName,
            is HeadsetBluetoothCommand.GetDropState,
            is HeadsetBluetoothCommand.SetDropState,
            is HeadsetBluetoothCommand.GetCervical,
            is HeadsetBluetoothCommand.SetCervical,
            is HeadsetBluetoothCommand.GetChannelAdapter,
            is HeadsetBluetoothCommand.SetChannelAdapter,
            is HeadsetBluetoothCommand.GetKeyEventState,
            is HeadsetBluetoothCommand.SetKeyEventState,
            is HeadsetBluetoothCommand.GetControlMedia,
            is HeadsetBluetoothCommand.SetControlMedia,
            is HeadsetBluetoothCommand.GetCallingCustomKey,
            is HeadsetBluetoothCommand.SetCallingCustomKey,
            is HeadsetBluetoothCommand.GetCallModeRecordingCustomKey,
            is HeadsetBluetoothCommand.SetCallModeRecordingCustomKey,
            is HeadsetBluetoothCommand.GetNoCallCustomKey,
            is HeadsetBluetoothCommand.SetNoCallCustomKey,
            is HeadsetBluetoothCommand.SetAppMode,
            is HeadsetBluetoothCommand.GetAppState,
            is HeadsetBluetoothCommand.GetBfExtSlot00,
            is HeadsetBluetoothCommand.SetAppState,
            ->
                Result.failure(
                    UnsupportedOperationException(
                        "Command is AW01 earphone-only; use Aw01EarphoneTarget",
                    ),
                )

            is HeadsetBluetoothCommand.StartRecording -> wuStartRecording(wu, cmd.scene)
            is HeadsetBluetoothCommand.StopRecording -> wuStopRecording(wu.recordApi)
        }
    }

    /**
     * Starts recording for the given scene through the target's record API and also passes the
     * target's transport. The returned StartRecordResult is then mapped to Ack or to a failure.
     */
    private suspend fun wuStartRecording(
        wu: CommandExecutionTarget.WuQi,
        scene: RecordScene,
    ): Result<UnifiedCommandResult> {
        val r: StartRecordResult = wu.recordApi.startRecordingSuspend(scene, wu.transport)
        // Only the started flag decides success. doRequestCode is copied into the failure message
        // so the caller can see the request code the start attempt reported.
        if (!r.started) {
            return Result.failure(IllegalStateException("WuQi startRecording failed code=${r.doRequestCode}"))
        }
        return Result.success(UnifiedCommandResult.Ack)
    }

    /**
     * Stopping needs only the record API, with no scene or transport. A false from
     * stopRecordSuspend becomes an IllegalStateException failure, and true becomes Ack.
     */
    private suspend fun wuStopRecording(recordApi: RecordApi): Result<UnifiedCommandResult> {
        if (!recordApi.stopRecordSuspend()) {
            return Result.failure(IllegalStateException("WuQi stopAudioRecord failed"))
        }
        return Result.success(UnifiedCommandResult.Ack)
    }
}
