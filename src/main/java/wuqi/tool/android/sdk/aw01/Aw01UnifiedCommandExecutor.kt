/*
 * Turns each HeadsetBluetoothCommand into one call on the AW01 earphone or charging-case service,
 * then suspends the caller until that service's callback answers. execute gives the call a
 * process-wide request id, times and logs it, and picks executeEarphone or executeCab by target
 * type. Each of those rejects commands that belong to the other device with an
 * UnsupportedOperationException. Every suspending branch first ties coroutine cancellation to the
 * service's cancel-pending call for its command ID, then passes a callback that maps the
 * BluetoothOperateResult to a UnifiedCommandResult snapshot or to a failure. Callbacks resume
 * through safeResume, which ignores a continuation that is no longer active, and failures travel
 * as Result values rather than as thrown exceptions.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.service.ICabUnifiedCommandSupport
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneUnifiedCommandSupport
import java.util.concurrent.atomic.AtomicLong
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult
import android.os.SystemClock
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CancellationException
import app.instance.AppLog
import wuqi.tool.android.sdk.command.CommandExecutionTarget
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneRecordEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppModePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID

/**
 * AW01 统一命令执行器。
 *
 * 注意：
 * - 失败的 [BluetoothOperateResult] 在本类中转为 Result.failure。
 */
class Aw01UnifiedCommandExecutor(
    val earphoneService: IEarphoneUnifiedCommandSupport =
        BluetoothServiceManager.getInstance().earphoneService,
    val cabService: ICabUnifiedCommandSupport =
        BluetoothServiceManager.getInstance().cabService,
) : UnifiedBluetoothCommandExecutor {

    /**
     * Shared by every executor instance, so request ids keep rising across executors for the life
     * of the process rather than restarting per instance.
     */
    companion object {
        private const val TAG = "Aw01UnifiedCmd"

        /**
         * Starts at 0. Ids come from incrementAndGet, so the first id issued is numbered 1, not 0.
         */
        private val requestSeq = AtomicLong(0)

        /**
         * The atomic increment keeps ids distinct when execute runs concurrently: three calls in
         * turn yield "aw01-1", "aw01-2" and "aw01-3". The id appears only in log lines, where it
         * lets the start, success and failure entries of one call be matched to each other.
         */
        private fun nextRequestId(): String = "aw01-${requestSeq.incrementAndGet()}"
    }

    /**
     * Copies the earphone reply field by field into the unified snapshot without converting any
     * value. Only two names change: connectTWS becomes connectTws and firmwareVer becomes
     * firmwareVerRaw. A field added to DeviceInfoSnapshot has to be mapped here as well, or the
     * constructor call stops compiling.
     */
    private fun EarphoneDeviceInfoPackInfo.toSnapshot(): UnifiedCommandResult.DeviceInfoSnapshot =
        UnifiedCommandResult.DeviceInfoSnapshot(
            connectTws = connectTWS,
            leftVolume = leftVolume,
            rightVolume = rightVolume,
            leftInBox = leftInBox,
            rightInBox = rightInBox,
            cabVolume = cabVolume,
            firmwareVerRaw = firmwareVer,
            eq = eq,
            lowLatency = lowLatency,
            leftFind = leftFind,
            rightFind = rightFind,
            spatialAudio = spatialAudio,
            drop = drop,
            channelAdapter = channelAdapter,
            cervical = cervical,
            cabMac = cabMac,
            controlMedia = controlMedia,
            classicBtState = classicBtState,
            lhdcCodec = lhdcCodec,
        )

    /** The device info snapshot and the resumes that the earphone reply callbacks use. */
    internal fun snapshotOf(info: EarphoneDeviceInfoPackInfo): UnifiedCommandResult = info.toSnapshot()

    /**
     * Wraps a plain result in Result.success before resuming, so a callback holding a finished
     * snapshot need not build the Result itself. Like the overload below, it goes through the
     * extension safeResume and so does nothing once the continuation has been resumed or
     * cancelled.
     */
    internal fun safeResume(continuation: CancellableContinuation<Result<UnifiedCommandResult>>, value: UnifiedCommandResult) =
        continuation.safeResume(Result.success(value))

    /**
     * Forwards a Result that is already built, success or failure, for callbacks that made it with
     * aw01BooleanResult or with their own error handling. The active check of the extension
     * safeResume still applies.
     */
    internal fun safeResume(continuation: CancellableContinuation<Result<UnifiedCommandResult>>, value: Result<UnifiedCommandResult>) =
        continuation.safeResume(value)

    /**
     * Keeps only mac, romVer and model from the case reply. The GetCabDeviceInfo branch is the one
     * place that uses it.
     */
    private fun CabDevicePackInfo.toSnapshot(): UnifiedCommandResult.CabInfoSnapshot =
        UnifiedCommandResult.CabInfoSnapshot(
            mac = mac,
            romVer = romVer,
            model = model,
        )

    // 成功时返回 ok，失败时以错误信息（无则用错误码）构造 Result.failure
    internal fun <T> aw01BooleanResult(
        res: BluetoothOperateResult<T>?,
        ok: UnifiedCommandResult,
    ): Result<UnifiedCommandResult> =
        if (res!!.isSuccess) {
            // The reply's resultObj is never read on this path, so callers pass in the value to
            // report; every call in this class passes UnifiedCommandResult.Ack. The parameter res
            // must be non-null because of the !! in the condition above.
            Result.success(ok)
        } else {
            // The device's own message is preferred. When errMsg is null the text falls back to
            // the code: errCode 5, for example, gives "AW01 command failed code=5".
            Result.failure(
                IllegalStateException(
                    res.errMsg ?: "AW01 command failed code=${res.errCode}"
                )
            )
        }


    /**
     * Makes each continuation take effect at most once. A continuation that is no longer active,
     * because it was resumed already or cancelled, is left alone. Anything thrown by resumeWith is
     * discarded, so a late or repeated callback cannot throw back into the service code that
     * invoked it.
     */
    fun <T> CancellableContinuation<T>.safeResume(value: T) {
        // isActive turns false after the first resume or after a cancellation. This check is what
        // lets a second reply for the same request pass without effect.
        if (!isActive) return
        try {
            // In every call from this class T is itself a Result, so a failed Result arrives as a
            // successful resume that carries a failure value. The suspended caller is never thrown
            // at; it reads the failure from the Result it gets back.
            resumeWith(Result.success(value))
        } catch (ignored: Throwable) { Unit }
    }

    /** A cab branch resumes with its snapshot as a successful result. */
    private fun CancellableContinuation<Result<UnifiedCommandResult>>.safeResume(value: UnifiedCommandResult) =
        safeResume(Result.success(value))

    /**
     * Lets the cab branches report an empty or wrongly typed reply in one call: the message
     * becomes an IllegalStateException inside a failed Result, resumed through the same active
     * check as every other resume.
     */
    private fun <T> CancellableContinuation<Result<T>>.resumeWithError(message: String) =
        safeResume(Result.failure(IllegalStateException(message)))

    /** Appends the result's errCode to [prefix] and returns the whole message. */
    private fun appendErrCode(res: BluetoothOperateResult<*>, prefix: StringBuilder): String =
        prefix.append(res.errCode).toString()

    /**
     * The cab service for one command: a cancellation of [cont] clears the pending callback of
     * [commandId].
     */
    private fun <T> cabSupport(
        cont: CancellableContinuation<T>,
        commandId: IBaseID,
        context: android.content.Context,
    ): ICabUnifiedCommandSupport {
        // A CancellableContinuation accepts only one invokeOnCancellation handler, so a branch
        // that gets the service from here must not register another one on the same continuation.
        // On cancellation the handler passes commandId to cancelPendingCabCommand, so the case
        // service can drop the callback it still holds for that command.
        cont.invokeOnCancellation { cabService.cancelPendingCabCommand(commandId) }
        // Always the same cabService given to the constructor. Calling this before the service
        // call guarantees the cancellation hook is in place before the request goes out.
        return cabService
    }

    private suspend fun <T> suspendCabCmd(
        commandId: IBaseID,
        body: (CancellableContinuation<Result<T>>) -> Unit
    ): Result<T> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            cabService.cancelPendingCabCommand(commandId)
        }
        body(cont)
    }

    /**
     * The earphone counterpart of the cab hook. It builds the suspension, registers cancellation
     * for commandId, then runs body. Body must start a service call whose callback eventually
     * resumes cont; otherwise the caller stays suspended until it is cancelled.
     */
    private suspend fun <T> suspendEarphoneCmd(
        commandId: IBaseID,
        body: (CancellableContinuation<Result<T>>) -> Unit
    ): Result<T> = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation {
            // On cancellation, commandId goes to cancelPendingEarphoneCommand so the earphone
            // service can drop the pending callback. A reply that still arrives afterwards finds
            // the continuation inactive, and safeResume ignores it.
            earphoneService.cancelPendingEarphoneCommand(commandId)
        }
        // Runs only after the hook is registered, so a cancellation that races with the service
        // call is still routed to the cancel call.
        body(cont)
    }

    /**
     * The single entry point of the executor. It does not throw for an ordinary failure: a wrong
     * target type, service errors and exceptions raised while dispatching all come back as
     * Result.failure. Only CancellationException escapes to the caller.
     */
    override suspend fun execute(target: CommandExecutionTarget, cmd: HeadsetBluetoothCommand): Result<UnifiedCommandResult> {
        // Taken before dispatch so that the start log line and the outcome line carry the same id.
        val requestId = nextRequestId()
        // elapsedRealtime is monotonic, so the cost measured below is not skewed by wall-clock
        // changes while the command waits for the device.
        val startMs = SystemClock.elapsedRealtime()
        // Used only for logging. A target of any other type is logged as "unknown" and then
        // rejected inside runCatching below.
        val role = when (target) {
            is Aw01EarphoneTarget -> "earphone"
            is Aw01CabTarget -> "case"
            else -> "unknown"
        }
        // Read from the device held by either target type, with "-" otherwise. Like role, it
        // appears only in log lines.
        val mac = when (target) {
            is Aw01EarphoneTarget -> target.device.deviceAddress
            is Aw01CabTarget -> target.device.deviceAddress
            else -> "-"
        }
        // Logged before dispatch, so a call that never resumes still leaves its start entry
        // behind.
        AppLog.info(
            "Aw01UnifiedCmd",
            "execute start rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName}"
        )
        // A thrown exception other than cancellation is turned into a failed result like the one returned by the target call
        val result = runCatching {
            // runCatching wraps the branch's own Result, which gives a Result of a Result. On a
            // normal return getOrElse hands back the inner Result unchanged; when an exception is
            // caught it builds a failure from it. CancellationException is rethrown so that
            // cancelling the calling coroutine still cancels it instead of becoming an ordinary
            // failure. A target that is neither type ends here as an IllegalArgumentException.
            when (target) {
                is Aw01EarphoneTarget -> {
                    executeEarphone(target, cmd)
                }
                is Aw01CabTarget -> {
                    executeCab(target, cmd)
                }
                else -> throw IllegalArgumentException(
                    "Aw01UnifiedCommandExecutor requires Aw01EarphoneTarget or Aw01CabTarget"
                )
            }
        }.getOrElse { if (it is CancellationException) throw it; Result.failure(it) }
        // Measured after the device reply or the failure. A start at 12000 ms and an end at 12180
        // ms, for example, logs costMs=180.
        val cost = SystemClock.elapsedRealtime() - startMs
        // Both outcome hooks inspect the same Result, and only one of them runs for any given
        // call.
        result.onSuccess {
            AppLog.info(
                "Aw01UnifiedCmd",
                "execute success rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName} costMs=$cost"
            )
        }
        // Logs t.message. For service failures that is the device errMsg or the "failed code="
        // text built in the branches, and for unsupported commands it is the
        // UnsupportedOperationException text.
        result.onFailure { t ->
            AppLog.error(
                "Aw01UnifiedCmd",
                "execute fail rid=$requestId role=$role mac=$mac cmd=${cmd.javaClass.simpleName} costMs=$cost err=${t.message}"
            )
        }
        // Returned as is: a failure is a value here, not a thrown exception.
        return result
    }



    /**
     * Serves only Aw01EarphoneTarget. Every suspending branch has the same shape:
     * suspendEarphoneCmd with the command's EarphoneID, one service call with target.device, and a
     * callback that resumes once. StopRecording is the one branch that does not suspend.
     */
    private suspend fun executeEarphone(
        target: Aw01EarphoneTarget,
        cmd: HeadsetBluetoothCommand
    ): Result<UnifiedCommandResult> {
        // The application context, not the target's own context, is handed to the earphone service
        // calls that take one. The !! at each use requires it to be non-null.
        val ctx = target.context.applicationContext
        // Used as an expression without else, so every HeadsetBluetoothCommand subtype must have a
        // branch here and in executeCab; adding a subtype fails compilation until both are
        // extended. Case-only commands get a failure here instead of being forwarded.
        return when (cmd) {

            is HeadsetBluetoothCommand.GetCabDeviceInfo -> Result.failure(
                UnsupportedOperationException("GetCabDeviceInfo requires Aw01CabTarget (charging case)")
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
            is HeadsetBluetoothCommand.CabVoiceTranslationContent -> Result.failure(
                UnsupportedOperationException("Command $cmd requires Aw01CabTarget (charging case)")
            )

            is HeadsetBluetoothCommand.Ping -> suspendEarphoneCmd(EarphoneID.TEST_CONNECT) { cont ->
                earphoneService.syncTestConnect(ctx!!, target.device, PingEarphoneCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.GetDeviceInfo -> suspendEarphoneCmd(EarphoneID.GET_DEVICE_INFO) { cont ->
                earphoneService.syncGetDeviceInfo(ctx!!, target.device, GetDeviceInfoCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.GetDeviceFirmwareInfo -> suspendEarphoneCmd(EarphoneID.GET_FIRMWARE_INFO) { cont ->
                earphoneService.syncGetDeviceFirmwareInfo(ctx!!, target.device, GetFirmwareInfoCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.GetLowLatency -> suspendEarphoneCmd(EarphoneID.GET_LOW_LATENCY_STATE) { cont ->
                earphoneService.syncGetEarphoneLowLatency(ctx!!, target.device, GetLowLatencyCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.SetLowLatency -> suspendEarphoneCmd(EarphoneID.SET_LOW_LATENCY_STATE) { cont ->
                earphoneService.syncSetEarphoneLowLatency(ctx!!, target.device, cmd.open, SetLowLatencyCallback(target, cmd, this, cont))
            }

            is HeadsetBluetoothCommand.GetFindEarphone -> suspendEarphoneCmd(EarphoneID.GET_EARPHONE_FIND_STATE) { cont ->
                earphoneService.syncGetFindEarphone(ctx!!, target.device, GetFindEarphoneCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.SetFindEarphone -> suspendEarphoneCmd(EarphoneID.SET_EARPHONE_FIND_STATE) { cont ->
                earphoneService.syncSetFindEarphone(ctx!!, target.device, cmd.findLeft, cmd.findRight, SetFindEarphoneCallback(target, cmd, this, cont))
            }

            is HeadsetBluetoothCommand.GetSpatialAudio -> suspendEarphoneCmd(EarphoneID.GET_SPATIAL_AUDIO) { cont ->
                earphoneService.syncGetEarphoneSpatialAudioInfo(ctx!!, target.device, EarphoneSpatialAudioCallback(target, this, cont))
            }

            is HeadsetBluetoothCommand.SetSpatialAudio -> suspendEarphoneCmd(EarphoneID.SET_SPATIAL_AUDIO) { cont ->
                earphoneService.syncSetEarphoneSpatialAudioInfo(ctx!!, target.device, cmd.modeValue, SetSpatialAudioCallback(target, cmd, this, cont))
            }

            is HeadsetBluetoothCommand.GetEqState -> suspendEarphoneCmd(EarphoneID.GET_EQ_STATE) { cont ->
                earphoneService.syncGetEarphoneEqInfo(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneEqPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The safe cast yields null both for a null resultObj and for a payload of
                        // another type. Either way the reply counts as empty.
                        val t = res.resultObj as? EarphoneEqPackInfo
                        // The elvis after let would also run if let's block returned null, but
                        // safeResume returns Unit, so only a null pack reaches the failure branch.
                        t?.let {
                            // toList makes a read-only copy of the gain list, so later changes to
                            // the pack's list do not reach the snapshot. A null gain list stays
                            // null.
                            cont.safeResume(Result.success(UnifiedCommandResult.EqStateSnapshot(it.selectionValue, it.gainList?.toList())))
                        } ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqPackInfo")))
                    } else {
                        // When errMsg is null and errCode is 3, for example, the message is
                        // "syncGetEarphoneEqInfo failed code=3".
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetEq -> suspendEarphoneCmd(EarphoneID.SET_EQ) { cont ->
                val pack = if (cmd.gainList != null) {
                    // When gains are given, the list is copied into a MutableList for SET_EQ.
                    // cmd.gainList can be used as non-null here because the null check just above
                    // reads the same property.
                    EarphoneEqPackInfo.SET_EQ(cmd.selectionValue, cmd.gainList.toMutableList())
                } else {
                    // Without gains only the selection is sent, through the one-argument SET_EQ.
                    EarphoneEqPackInfo.SET_EQ(cmd.selectionValue)
                }
                // The reply pack, not cmd, supplies the snapshot, so the caller sees the selection
                // and gains that the service returned after the write.
                earphoneService.syncSetEarphoneEqInfo(ctx!!, target.device, pack, XFunc1 { res: BluetoothOperateResult<EarphoneEqPackInfo>? ->
                    if (res!!.isSuccess) {
                        // Same empty-reply rule as the read branch. The message adds "after set"
                        // so a bad write reply can be told apart from a bad read.
                        val t = res.resultObj as? EarphoneEqPackInfo
                        t?.let {
                            cont.safeResume(Result.success(UnifiedCommandResult.EqStateSnapshot(it.selectionValue, it.gainList?.toList())))
                        } ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqPackInfo after set")))
                    } else {
                        // The failure text names the set call, for example "syncSetEarphoneEqInfo
                        // failed code=3" when errMsg is null.
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneEqInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetEqCustomInfo -> suspendEarphoneCmd(EarphoneID.GET_EQ_CUSTOM_STATE) { cont ->
                earphoneService.syncGetEarphoneEqCustomInfo(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomPackInfo>? ->
                    if (res!!.isSuccess) {
                        // EqCustomInfoSnapshot wraps the whole custom-EQ pack without picking out
                        // fields.
                        val t = res.resultObj as? EarphoneEqCustomPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomInfoSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomPackInfo")))
                    } else {
                        // Same fallback as the other branches: errMsg when present, otherwise the
                        // method name followed by errCode.
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqCustomInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetEqCustomName -> suspendEarphoneCmd(EarphoneID.GET_EQ_CUSTOM_NAME) { cont ->
                earphoneService.syncGetEarphoneEqCustomNameInfo(ctx!!, target.device, cmd.selectionValue, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomRenamePackInfo>? ->
                    if (res!!.isSuccess) {
                        // The read sends cmd.selectionValue, and the reply pack is wrapped whole
                        // into EqCustomRenameSnapshot.
                        val t = res.resultObj as? EarphoneEqCustomRenamePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomRenameSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomRenamePackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqCustomNameInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetEqCustomName -> suspendEarphoneCmd(EarphoneID.RENAME_CUSTOM_EQ) { cont ->
                earphoneService.syncSetEarphoneEqCustomName(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomRenamePackInfo>? ->
                    if (res!!.isSuccess) {
                        // The reply to the rename write is wrapped into the same
                        // EqCustomRenameSnapshot type as the read, so callers handle both alike.
                        val t = res.resultObj as? EarphoneEqCustomRenamePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomRenameSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomRenamePackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneEqCustomName failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetDropState -> suspendEarphoneCmd(EarphoneID.GET_DROP_STATE) { cont ->
                earphoneService.syncGetEarphoneDropState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneDropPackInfo>? ->
                    if (res!!.isSuccess) {
                        // Only the pack's value field is kept in DropStateSnapshot.
                        val t = res.resultObj as? EarphoneDropPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.DropStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneDropPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneDropState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetDropState -> suspendEarphoneCmd(EarphoneID.SET_DROP_STATE) { cont ->
                earphoneService.syncSetEarphoneDropState(ctx!!, target.device, cmd.open, XFunc1 { res: BluetoothOperateResult<EarphoneDropPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The set branch sends cmd.open, but the snapshot holds value from the
                        // reply rather than echoing cmd.open.
                        val t = res.resultObj as? EarphoneDropPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.DropStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneDropPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneDropState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCervical -> suspendEarphoneCmd(EarphoneID.GET_CERVICAL) { cont ->
                earphoneService.syncGetEarphoneCervical(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCervicalPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The cervical read keeps only value from the reply pack.
                        val t = res.resultObj as? EarphoneCervicalPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CervicalStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCervicalPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneCervical failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCervical -> suspendEarphoneCmd(EarphoneID.SET_CERVICAL) { cont ->
                earphoneService.syncSetEarphoneCervical(ctx!!, target.device, cmd.value, XFunc1 { res: BluetoothOperateResult<EarphoneCervicalPackInfo>? ->
                    if (res!!.isSuccess) {
                        // cmd.value is written, and as in the other set branches the returned
                        // snapshot takes value from the reply.
                        val t = res.resultObj as? EarphoneCervicalPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CervicalStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCervicalPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneCervical failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetChannelAdapter -> suspendEarphoneCmd(EarphoneID.GET_LEFT_RIGHT_CHANNELS_ADAPTER) { cont ->
                earphoneService.syncGetEarphoneChannelAdaptation(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneChannelAdapterPackInfo>? ->
                    if (res!!.isSuccess) {
                        // Cancelling this read passes EarphoneID.GET_LEFT_RIGHT_CHANNELS_ADAPTER
                        // to the cancel call; the snapshot keeps only value.
                        val t = res.resultObj as? EarphoneChannelAdapterPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ChannelAdapterStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneChannelAdapterPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneChannelAdaptation failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetChannelAdapter -> suspendEarphoneCmd(EarphoneID.SET_LEFT_RIGHT_CHANNELS_ADAPTER) { cont ->
                earphoneService.syncSetEarphoneChannelAdaptation(ctx!!, target.device, cmd.open, XFunc1 { res: BluetoothOperateResult<EarphoneChannelAdapterPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The write sends cmd.open under SET_LEFT_RIGHT_CHANNELS_ADAPTER and
                        // reports the reply's value.
                        val t = res.resultObj as? EarphoneChannelAdapterPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ChannelAdapterStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneChannelAdapterPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneChannelAdaptation failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetKeyEventState -> suspendEarphoneCmd(EarphoneID.GET_KEYEVENT_STATE) { cont ->
                earphoneService.syncGetEarphoneKeyEventState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneKeyeventStatePackInfo>? ->
                    if (res!!.isSuccess) {
                        // The key-event state read keeps only value from
                        // EarphoneKeyeventStatePackInfo.
                        val t = res.resultObj as? EarphoneKeyeventStatePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.KeyEventStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneKeyeventStatePackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneKeyEventState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetKeyEventState -> suspendEarphoneCmd(EarphoneID.SET_KEYEVENT_STATE) { cont ->
                earphoneService.syncSetEarphoneKeyEventState(ctx!!, target.device, cmd.isOpen, XFunc1 { res: BluetoothOperateResult<EarphoneKeyeventStatePackInfo>? ->
                    if (res!!.isSuccess) {
                        // cmd.isOpen is sent, and the snapshot is built from the reply pack in the
                        // same way as the read.
                        val t = res.resultObj as? EarphoneKeyeventStatePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.KeyEventStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneKeyeventStatePackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneKeyEventState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetControlMedia -> suspendEarphoneCmd(EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_STATE) { cont ->
                earphoneService.syncGetControlMedia(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneControlMediaPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The control-media branches register GET_AUDIO_VIDEO_TRANSLATION_STATE
                        // and SET_AUDIO_VIDEO_TRANSLATION_FUNCTION for cancellation. Those IDs
                        // must change together with the service calls if the calls change.
                        val t = res.resultObj as? EarphoneControlMediaPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ControlMediaSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneControlMediaPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetControlMedia failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetControlMedia -> suspendEarphoneCmd(EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_FUNCTION) { cont ->
                earphoneService.syncSetControlMedia(ctx!!, target.device, cmd.isOpen, XFunc1 { res: BluetoothOperateResult<EarphoneControlMediaPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The reply to the write is reduced to its value, the same as the read.
                        val t = res.resultObj as? EarphoneControlMediaPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ControlMediaSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneControlMediaPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetControlMedia failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCallingCustomKey -> suspendEarphoneCmd(EarphoneID.GET_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncGetEarphoneCallingCustomKeyEvent(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCustomKeyEventPackInfo>? ->
                    if (res!!.isSuccess) {
                        // CallingCustomKeySnapshot wraps the whole reply pack; no field is
                        // extracted here.
                        val t = res.resultObj as? EarphoneCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCustomKeyEventPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneCallingCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCallingCustomKey -> suspendEarphoneCmd(EarphoneID.SET_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncSetEarphoneCallingCustomKeyEvent(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneCustomKeyEventPackInfo>? ->
                    if (res!!.isSuccess) {
                        // cmd.info is sent unchanged, and the reply pack, not cmd.info, becomes
                        // the snapshot.
                        val t = res.resultObj as? EarphoneCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCustomKeyEventPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneCallingCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCallModeRecordingCustomKey -> suspendEarphoneCmd(EarphoneID.GET_CALL_MODE_RECORDING_CUSTOM_KEY) { cont ->
                earphoneService.syncGetCallModeRecordingCustomKey(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo>? ->
                    if (res!!.isSuccess) {
                        // CallModeRecordingCustomKeySnapshot wraps the whole pack. The matching
                        // set branch below hands its reply to a callback object instead of an
                        // inline lambda.
                        val t = res.resultObj as? EarphoneCallModeRecordingCustomKeyPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallModeRecordingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCallModeRecordingCustomKeyPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetCallModeRecordingCustomKey failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCallModeRecordingCustomKey -> suspendEarphoneCmd(EarphoneID.SET_CALL_MODE_RECORDING_CUSTOM_KEY) { cont ->
                earphoneService.syncSetCallModeRecordingCustomKey(ctx!!, target.device, cmd.info, SetCallModeRecordingCustomKeyCallback(cmd, this, cont))
            }

            is HeadsetBluetoothCommand.GetNoCallCustomKey -> suspendEarphoneCmd(EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncGetEarphoneNoCallCustomKeyEvent(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo>? ->
                    if (res!!.isSuccess) {
                        // The no-call custom key read wraps the whole pack into
                        // NoCallCustomKeySnapshot.
                        val t = res.resultObj as? EarphoneNoCallCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.NoCallCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneNoCallCustomKeyEventPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneNoCallCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetNoCallCustomKey -> suspendEarphoneCmd(EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncSetEarphoneNoCallCustomKeyEvent(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo>? ->
                    if (res!!.isSuccess) {
                        // cmd.info is written, and the reply pack is wrapped in the same snapshot
                        // type as the read.
                        val t = res.resultObj as? EarphoneNoCallCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.NoCallCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneNoCallCustomKeyEventPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneNoCallCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetAppMode -> suspendEarphoneCmd(EarphoneID.SET_APP_MODE) { cont ->
                earphoneService.syncSetAppMode(ctx!!, target.device, cmd.mode, XFunc1 { res: BluetoothOperateResult<EarphoneAppModePackInfo>? ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetAppState -> suspendEarphoneCmd(EarphoneID.GET_APP_STATE) { cont ->
                earphoneService.syncGetAppState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneAppStatePackInfo>? ->
                    if (res!!.isSuccess) {
                        // Same cast rule: a null or foreign payload falls through to the
                        // empty-reply failure.
                        val t = res.resultObj as? EarphoneAppStatePackInfo
                        // The raw value goes through AppStateValue.findItem before wrapping, so
                        // the snapshot carries whatever findItem maps that value to.
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.AppStateSnapshot(AppStateValue.findItem(it.value)))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneAppStatePackInfo")))
                    } else {
                        // SetAppState, unlike this read, ignores the reply payload and resumes
                        // with Ack through aw01BooleanResult.
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetAppState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetBfExtSlot00 -> suspendEarphoneCmd(EarphoneID.GET_BF_EXT_00) { cont ->
                earphoneService.syncGetBfExtSlot00(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneBfExtSlot00PackInfo>? ->
                    if (res!!.isSuccess) {
                        // BfExtSlot00Snapshot wraps the whole reply pack.
                        val t = res.resultObj as? EarphoneBfExtSlot00PackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.BfExtSlot00Snapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneBfExtSlot00PackInfo")))
                    } else {
                        // With errMsg null the message is the method name followed by errCode, for
                        // example "syncGetBfExtSlot00 failed code=2".
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetBfExtSlot00 failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetAppState -> suspendEarphoneCmd(EarphoneID.SET_APP_STATE) { cont ->
                earphoneService.syncSetAppState(ctx!!, target.device, cmd.state, XFunc1 { res: BluetoothOperateResult<EarphoneAppStatePackInfo>? ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.StartRecording -> suspendEarphoneCmd(EarphoneID.RECORD) { cont ->
                earphoneService.startRecord(target.device, XFunc1 { res: BluetoothOperateResult<EarphoneRecordEntity>? ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.StopRecording -> {
                // Not suspended and registers no cancellation hook. endRecord takes no device, and
                // Ack is returned as soon as it returns, without waiting for any reply.
                earphoneService.endRecord()
                // Always a success, because nothing from the service is inspected on this path.
                Result.success(UnifiedCommandResult.Ack)
            }
        }
    }


    /**
     * Serves only Aw01CabTarget. Each case branch suspends directly with
     * suspendCancellableCoroutine, registers cancellation through cabSupport with its CabID, and
     * passes a trailing-lambda callback. An empty reply resumes through resumeWithError; a failed
     * one resumes with a message built by appendErrCode when errMsg is null.
     */
    private suspend fun executeCab(
        t: Aw01CabTarget,
        cmd: HeadsetBluetoothCommand,
    ): Result<UnifiedCommandResult> {
        // One application context is handed to cabSupport and passed to every case service call.
        val app = t.context.applicationContext
        // Exhaustive in the same way as executeEarphone's when. Ping is the one command both
        // targets accept, and each target routes it to its own service.
        return when (cmd) {
            is HeadsetBluetoothCommand.Ping -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.TEST_CONNECT, app)
                // Ping ignores the reply payload: success becomes Ack through aw01BooleanResult,
                // and failure carries errMsg or the code.
                support.syncTestConnect(app, t.device) { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                }
            }

            is HeadsetBluetoothCommand.GetCabDeviceInfo -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_DEVICE_INFO, app)
                // support is cabService itself. Getting it through cabSupport fixes the order:
                // hook first, request second.
                support.syncGetCabInfo(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        // Null when the reply has no payload or a payload of another type, and
                        // both cases end in resumeWithError.
                        val p = res.resultObj as? CabDevicePackInfo
                        if (p != null) {
                            // The private CabDevicePackInfo.toSnapshot keeps mac, romVer and
                            // model, and the private safeResume overload wraps the snapshot in
                            // Result.success.
                            cont.safeResume(p.toSnapshot())
                        } else {
                            // Reported as a failure even though the service said success, because
                            // there is nothing to build a snapshot from.
                            cont.resumeWithError("empty CabDevicePackInfo")
                        }
                    } else {
                        // appendErrCode runs only when errMsg is null, since elvis evaluates its
                        // right side only then. With errCode 7 the message is "syncGetCabInfo
                        // failed code=7".
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg ?: appendErrCode(res, StringBuilder("syncGetCabInfo failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.GetCabState -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_STATE, app)
                // The case state reply is wrapped whole in CabStateSnapshot under CabID.GET_STATE.
                support.syncGetCabState(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabStatePackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabStateSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabStatePackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg ?: appendErrCode(res, StringBuilder("syncGetCabState failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.GetEarphoneStateFromCab -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_EARPHONE_STATE, app)
                // This query reports earphone state but goes to the case service, not the earphone
                // service. Its ID, GET_EARPHONE_STATE, is the one cleared on cancellation.
                support.syncGetEarphoneState(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabEarphoneStatePackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabEarphoneStateSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabEarphoneStatePackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncGetEarphoneState failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SetCabTime -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SET_TIME, app)
                // cmd.timestamp and cmd.timezone are passed through unchanged, with no conversion
                // here. The reply becomes CabTimeSyncSnapshot.
                support.syncCabSetTime(app, t.device, cmd.timestamp, cmd.timezone) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabTimePackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabTimeSyncSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabTimePackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg ?: appendErrCode(res, StringBuilder("syncCabSetTime failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SetCabAppInFront -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SYNC_APP_STATE, app)
                // cmd.isAppInFront is sent under CabID.SYNC_APP_STATE, and the reply becomes
                // CabAppForegroundStateSnapshot.
                support.syncCabAppState(app, t.device, cmd.isAppInFront) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAppStatePackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAppForegroundStateSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAppStatePackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg ?: appendErrCode(res, StringBuilder("syncCabAppState failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SetCabCustomLongPressedRight -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SET_LONG_PRESSED_RIGHT, app)
                // cmd.code is passed unchanged. Set and get of this setting share
                // CabLongPressedRightPackInfo and one snapshot type, so callers handle both
                // replies alike.
                support.syncSetCabCustomLongPressedRight(app, t.device, cmd.code) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabLongPressedRightPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabLongPressedRightResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabLongPressedRightPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncSetCabCustomLongPressedRight failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SetCabCustomDoubleClickRight -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SET_SINGLE_CLICK_RIGHT, app)
                // Registers CabID.SET_SINGLE_CLICK_RIGHT for cancellation and expects a
                // CabSingeleClickRightPackInfo reply, which is wrapped as
                // CabDoubleClickRightResultSnapshot. The get branch below uses the matching GET_
                // ID and the same pack type.
                support.syncSetCabCustomDoubleClickRight(app, t.device, cmd.code) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabSingeleClickRightPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabDoubleClickRightResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabSingeleClickRightPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncSetCabCustomDoubleClickRight failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.GetCabCustomLongPressedRight -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_LONG_PRESSED_RIGHT, app)
                // The read takes no parameter beyond the device and yields the same snapshot type
                // as the write above.
                support.syncGetCabCustomLongPressedRight(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabLongPressedRightPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabLongPressedRightResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabLongPressedRightPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncGetCabCustomLongPressedRight failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.GetCabCustomDoubleClickRight -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_SINGLE_CLICK_RIGHT, app)
                // Registers GET_SINGLE_CLICK_RIGHT; an empty reply is reported with the pack
                // type's name.
                support.syncGetCabCustomDoubleClickRight(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabSingeleClickRightPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabDoubleClickRightResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabSingeleClickRightPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncGetCabCustomDoubleClickRight failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SyncCabTodoList -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.TODO_LIST, app)
                // cmd.items go to syncCabToList as given, and the whole CabTodoListPackInfo reply
                // is wrapped.
                support.syncCabToList(app, t.device, cmd.items) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabTodoListPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabTodoListResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabTodoListPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(res, StringBuilder("syncCabToList failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SetCabNormalWallpaper -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SET_NORMAL_WALLPAPER, app)
                // cmd.wallpaperId is forwarded unchanged under SET_NORMAL_WALLPAPER.
                support.syncCabSetNormalWallpaper(app, t.device, cmd.wallpaperId) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabNormalWallpaperPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabNormalWallpaperResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabNormalWallpaperPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncCabSetNormalWallpaper failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.AskCabCustomWallpaper -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.ASK_CUSTOM_WALLPAPER, app)
                // The three custom-wallpaper commands (ask with a size, data fragments with an
                // offset, and completion with a size and crc16) are separate execute calls. This
                // class keeps no state between them, so their order and the offsets are left to
                // the caller.
                support.syncCabAskCustomWallpaper(app, t.device, cmd.wallpaperSize) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAskCustomWallpaperPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAskCustomWallpaperResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAskCustomWallpaperPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncCabAskCustomWallpaper failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SendCabCustomWallpaperData -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SEND_DATA_CUSTOM_WALLPAPER, app)
                // offset, size and fragmentData are forwarded unchanged; this branch does no range
                // checking of its own.
                support.syncCabSendCustomWallpaperData(
                    app,
                    t.device,
                    cmd.offset,
                    cmd.size,
                    cmd.fragmentData,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabSendDataCustomWallpaperPackInfo
                        if (p != null) {
                            // Each fragment's reply is resumed on its own, so a caller sending
                            // many fragments gets one Result per fragment.
                            cont.safeResume(UnifiedCommandResult.CabSendWallpaperDataResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabSendDataCustomWallpaperPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncCabSendCustomWallpaperData failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.SendCabCustomWallpaperComplete -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.SEND_DATA_COMPLETE_CUSTOM_WALLPAPER, app)
                // cmd.crc16 is passed as given; no checksum is computed or compared in this class.
                support.syncCabSendCustomWallpaperDataComplete(
                    app,
                    t.device,
                    cmd.wallpaperSize,
                    cmd.crc16,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabSendDataCompleteCustomWallpaperPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabSendWallpaperCompleteResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabSendDataCompleteCustomWallpaperPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabSendCustomWallpaperDataComplete failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabAIOpen -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.REQUEST_OPEN_AI, app)
                // cmd.value is sent under REQUEST_OPEN_AI, and the reply becomes
                // CabAIOpenResultSnapshot.
                support.syncCabAIOpen(app, t.device, cmd.value) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIOpenPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIOpenResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIOpenPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(res, StringBuilder("syncCabAIOpen failed code="))
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabInterpretationContentEnd -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.INTERPRETATION_CONTROL_CONTENT, app)
                // End and content both use INTERPRETATION_CONTROL_CONTENT, so cancelling either
                // one passes that same ID to cancelPendingCabCommand.
                support.syncCabInterpretationContentEnd(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabInterpretationContentEnd failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabInterpretationContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.INTERPRETATION_CONTROL_CONTENT, app)
                // isTranslate, language and contentStr are forwarded. The CabAIContentPackInfo
                // reply type is shared with the welno-vel and voice translation branches.
                support.syncCabInterpretationContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabInterpretationContent failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabWelnoVelContentEnd -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.CALL_TRANSLATION_CONTROL_CONTENT, app)
                // The end call sends no content, and both welno-vel branches register
                // CALL_TRANSLATION_CONTROL_CONTENT.
                support.syncCabWelnoVelContentEnd(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabWelnoVelContentEnd failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabWelnoVelContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.CALL_TRANSLATION_CONTROL_CONTENT, app)
                // Same three parameters as the interpretation content branch, but under a
                // different service call and ID.
                support.syncCabWelnoVelContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabWelnoVelContent failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabOfflineAudioTranslationContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.AUDIO_TRANSLATION_CONTENT, app)
                // Takes no parameters beyond the device. It shares AUDIO_TRANSLATION_CONTENT and
                // CabAudioTranslationContentPackInfo with the two branches below.
                support.syncCabOfflineAudioTranslationContent(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAudioTranslationContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAudioTranslationContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAudioTranslationContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabOfflineAudioTranslationContent failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabAudioTranslationContentEnd -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.AUDIO_TRANSLATION_CONTENT, app)
                // The end call of the audio translation flow resumes with the same snapshot type
                // as the content call.
                support.syncCabAudioTranslationContentEnd(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAudioTranslationContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAudioTranslationContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAudioTranslationContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabAudioTranslationContentEnd failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabAudioTranslationContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.AUDIO_TRANSLATION_CONTENT, app)
                // language, timeSec and contentStr are forwarded unchanged; timeSec is not checked
                // here.
                support.syncCabAudioTranslationContent(
                    app,
                    t.device,
                    cmd.language,
                    cmd.timeSec,
                    cmd.contentStr,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAudioTranslationContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAudioTranslationContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAudioTranslationContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder("syncCabAudioTranslationContent failed code="),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabVoiceTranslationContentEnd -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.VOICE_TRANSLATION_CONTENT, app)
                // The voice translation branches all register VOICE_TRANSLATION_CONTENT and reply
                // with CabAIContentPackInfo.
                support.syncCabVoiceTranslationContentEnd(app, t.device) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabVoiceTranslationContentEnd failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabVoiceTranslationFace2FaceContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.VOICE_TRANSLATION_CONTENT, app)
                // Sends cmd.role where the other content calls send isTranslate; the reply is
                // handled in the same way.
                support.syncCabVoiceTranslationFace2FaceContent(
                    app,
                    t.device,
                    cmd.role,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabVoiceTranslationFace2FaceContent failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            is HeadsetBluetoothCommand.CabVoiceTranslationContent -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.VOICE_TRANSLATION_CONTENT, app)
                // The last voice translation branch. An empty reply or a failure follows the same
                // rules as every other case branch.
                support.syncCabVoiceTranslationContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res!!.isSuccess) {
                        val p = res.resultObj as? CabAIContentPackInfo
                        if (p != null) {
                            cont.safeResume(UnifiedCommandResult.CabAIContentResultSnapshot(p))
                        } else {
                            cont.resumeWithError("empty CabAIContentPackInfo")
                        }
                    } else {
                        // Message fallback: errMsg if present, otherwise
                        // "syncCabVoiceTranslationContent failed code=" followed by errCode.
                        cont.safeResume(
                            Result.failure(
                                IllegalStateException(
                                    res.errMsg
                                        ?: appendErrCode(
                                            res,
                                            StringBuilder(
                                                "syncCabVoiceTranslationContent failed code="
                                            ),
                                        )
                                )
                            )
                        )
                    }
                }
            }

            // Headset-only commands are not supported on the cab target.
            is HeadsetBluetoothCommand.GetDeviceInfo,
            is HeadsetBluetoothCommand.GetDeviceFirmwareInfo,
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
            is HeadsetBluetoothCommand.StartRecording,
            is HeadsetBluetoothCommand.StopRecording,
            -> Result.failure(
                UnsupportedOperationException("Command $cmd not supported on ${Aw01CabTarget::class.java.simpleName}")
            )
        }
    }
}
