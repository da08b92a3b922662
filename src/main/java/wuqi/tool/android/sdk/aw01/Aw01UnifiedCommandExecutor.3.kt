package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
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
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneUnifiedCommandSupport
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * 将 [HeadsetBluetoothCommand] 映射为 AW01 SDK 调用，并挂起等待 SDK 回调。
 *
 * * 耳机：须 [Aw01EarphoneTarget]；充电盒命令须 Aw01CabTarget。
 */
class Aw01UnifiedCommandExecutor(
    val earphoneService: IEarphoneUnifiedCommandSupport
) : UnifiedBluetoothCommandExecutor {

    companion object {
        /**
         * The id is "aw01-" followed by the counter's value after incrementing, so a counter at 41
         * yields "aw01-42". The read and the bump happen in the single incrementAndGet call, not
         * as a separate get and set.
         */
        private fun nextRequestId(): String {
            return "aw01-" + requestSeq.incrementAndGet()
        }
    }

    /**
     * Routes one command to the earphone side of the SDK. Commands meant for the charging case
     * fail at once with UnsupportedOperationException and send nothing. StopRecording completes
     * without waiting. Every other branch suspends in suspendEarphoneCmd, tagged with the matching
     * EarphoneID, until its SDK callback resumes it. Some setters resume with a plain Ack while
     * their getters return a snapshot, so a caller cannot assume every set echoes the new state.
     */
    private suspend fun executeEarphone(
        target: Aw01EarphoneTarget,
        cmd: HeadsetBluetoothCommand
    ): Result<UnifiedCommandResult> {
        // Only the application context is handed to the SDK, so a callback kept by the service
        // holds no reference to the target's own context. Each SDK call below applies !! to it, so
        // a null here throws a NullPointerException when that branch's call is made. The case-only
        // branches, StartRecording and StopRecording never read it.
        val ctx = target.context.applicationContext
        // The when is the returned value and has no else branch, so the compiler requires every
        // HeadsetBluetoothCommand subtype to appear here. A new command type will not compile
        // until it gets a branch, even if that branch only joins the list of commands meant for
        // the charging case.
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
                earphoneService.syncTestConnect(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetDeviceInfo -> suspendEarphoneCmd(EarphoneID.GET_DEVICE_INFO) { cont ->
                earphoneService.syncGetDeviceInfo(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetDeviceFirmwareInfo -> suspendEarphoneCmd(EarphoneID.GET_FIRMWARE_INFO) { cont ->
                earphoneService.syncGetDeviceFirmwareInfo(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetLowLatency -> suspendEarphoneCmd(EarphoneID.GET_LOW_LATENCY_STATE) { cont ->
                earphoneService.syncGetEarphoneLowLatency(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.SetLowLatency -> suspendEarphoneCmd(EarphoneID.SET_LOW_LATENCY_STATE) { cont ->
                earphoneService.syncSetEarphoneLowLatency(ctx!!, target.device, cmd.open, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetFindEarphone -> suspendEarphoneCmd(EarphoneID.GET_EARPHONE_FIND_STATE) { cont ->
                earphoneService.syncGetFindEarphone(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.SetFindEarphone -> suspendEarphoneCmd(EarphoneID.SET_EARPHONE_FIND_STATE) { cont ->
                earphoneService.syncSetFindEarphone(ctx!!, target.device, cmd.findLeft, cmd.findRight, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetSpatialAudio -> suspendEarphoneCmd(EarphoneID.GET_SPATIAL_AUDIO) { cont ->
                earphoneService.syncGetEarphoneSpatialAudioInfo(ctx!!, target.device, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.SetSpatialAudio -> suspendEarphoneCmd(EarphoneID.SET_SPATIAL_AUDIO) { cont ->
                earphoneService.syncSetEarphoneSpatialAudioInfo(ctx!!, target.device, cmd.modeValue, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetEqState -> suspendEarphoneCmd(EarphoneID.GET_EQ_STATE) { cont ->
                earphoneService.syncGetEarphoneEqInfo(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneEqPackInfo> ->
                    if (res.isSuccess) {
                        // The safe cast turns both a null result object and one of an unexpected
                        // type into the "empty ..." failure below, even though isSuccess was true.
                        // Without it, a mismatched type would throw a ClassCastException inside
                        // the SDK callback.
                        val t = res.getResultObj() as? EarphoneEqPackInfo
                        t?.let {
                            // toList() builds a new list, so the snapshot does not share the list
                            // object held by the pack. A null gainList stays null in the snapshot
                            // instead of becoming an empty list.
                            cont.safeResume(Result.success(UnifiedCommandResult.EqStateSnapshot(it.selectionValue, it.gainList?.toList())))
                        } ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqPackInfo")))
                    } else {
                        // When the SDK gives no errMsg, the message falls back to the method name
                        // and errCode; an errCode of 3 gives "syncGetEarphoneEqInfo failed
                        // code=3". Every failure branch below uses the same fallback form with its
                        // own method name.
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetEq -> suspendEarphoneCmd(EarphoneID.SET_EQ) { cont ->
                val pack = if (cmd.gainList != null) {
                    // Custom gains go into the pack only when the command carries them.
                    EarphoneEqPackInfo.SET_EQ(cmd.selectionValue, cmd.gainList)
                } else {
                    // Without gains, only the selection value is packed, through the one-argument
                    // SET_EQ.
                    EarphoneEqPackInfo.SET_EQ(cmd.selectionValue)
                }
                // The snapshot is built from the pack returned in the callback, not from the pack
                // built above, so callers see what the callback reports after the set rather than
                // an echo of their own request.
                earphoneService.syncSetEarphoneEqInfo(ctx!!, target.device, pack, XFunc1 { res: BluetoothOperateResult<EarphoneEqPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneEqPackInfo
                        t?.let {
                            cont.safeResume(Result.success(UnifiedCommandResult.EqStateSnapshot(it.selectionValue, it.gainList?.toList())))
                        } ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneEqInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetEqCustomInfo -> suspendEarphoneCmd(EarphoneID.GET_EQ_CUSTOM_STATE) { cont ->
                earphoneService.syncGetEarphoneEqCustomInfo(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneEqCustomPackInfo
                        // Unlike the EQ state branch, the whole pack object goes into the snapshot
                        // rather than selected fields.
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomInfoSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqCustomInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetEqCustomName -> suspendEarphoneCmd(EarphoneID.GET_EQ_CUSTOM_NAME) { cont ->
                earphoneService.syncGetEarphoneEqCustomNameInfo(ctx!!, target.device, cmd.selectionValue, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomRenamePackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneEqCustomRenamePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomRenameSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomRenamePackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneEqCustomNameInfo failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetEqCustomName -> suspendEarphoneCmd(EarphoneID.RENAME_CUSTOM_EQ) { cont ->
                earphoneService.syncSetEarphoneEqCustomName(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneEqCustomRenamePackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneEqCustomRenamePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.EqCustomRenameSnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneEqCustomRenamePackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneEqCustomName failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetDropState -> suspendEarphoneCmd(EarphoneID.GET_DROP_STATE) { cont ->
                earphoneService.syncGetEarphoneDropState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneDropPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneDropPackInfo
                        // Only the pack's value field reaches the snapshot; any other field of the
                        // returned pack is left out.
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.DropStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneDropPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneDropState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetDropState -> suspendEarphoneCmd(EarphoneID.SET_DROP_STATE) { cont ->
                earphoneService.syncSetEarphoneDropState(ctx!!, target.device, cmd.open, XFunc1 { res: BluetoothOperateResult<EarphoneDropPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneDropPackInfo
                        // The " after set" suffix is the only difference from the getter's
                        // message, so a logged failure shows which direction came back empty.
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.DropStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneDropPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneDropState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCervical -> suspendEarphoneCmd(EarphoneID.GET_CERVICAL) { cont ->
                earphoneService.syncGetEarphoneCervical(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCervicalPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneCervicalPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CervicalStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCervicalPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneCervical failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCervical -> suspendEarphoneCmd(EarphoneID.SET_CERVICAL) { cont ->
                earphoneService.syncSetEarphoneCervical(ctx!!, target.device, cmd.value, XFunc1 { res: BluetoothOperateResult<EarphoneCervicalPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneCervicalPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CervicalStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCervicalPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneCervical failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetChannelAdapter -> suspendEarphoneCmd(EarphoneID.GET_LEFT_RIGHT_CHANNELS_ADAPTER) { cont ->
                earphoneService.syncGetEarphoneChannelAdaptation(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneChannelAdapterPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneChannelAdapterPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ChannelAdapterStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneChannelAdapterPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneChannelAdaptation failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetChannelAdapter -> suspendEarphoneCmd(EarphoneID.SET_LEFT_RIGHT_CHANNELS_ADAPTER) { cont ->
                earphoneService.syncSetEarphoneChannelAdaptation(ctx!!, target.device, cmd.open, XFunc1 { res: BluetoothOperateResult<EarphoneChannelAdapterPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneChannelAdapterPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ChannelAdapterStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneChannelAdapterPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneChannelAdaptation failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetKeyEventState -> suspendEarphoneCmd(EarphoneID.GET_KEYEVENT_STATE) { cont ->
                earphoneService.syncGetEarphoneKeyEventState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneKeyeventStatePackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneKeyeventStatePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.KeyEventStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneKeyeventStatePackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneKeyEventState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetKeyEventState -> suspendEarphoneCmd(EarphoneID.SET_KEYEVENT_STATE) { cont ->
                earphoneService.syncSetEarphoneKeyEventState(ctx!!, target.device, cmd.isOpen, XFunc1 { res: BluetoothOperateResult<EarphoneKeyeventStatePackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneKeyeventStatePackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.KeyEventStateSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneKeyeventStatePackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneKeyEventState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetControlMedia -> suspendEarphoneCmd(EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_STATE) { cont ->
                earphoneService.syncGetControlMedia(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneControlMediaPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneControlMediaPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ControlMediaSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneControlMediaPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetControlMedia failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetControlMedia -> suspendEarphoneCmd(EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_FUNCTION) { cont ->
                earphoneService.syncSetControlMedia(ctx!!, target.device, cmd.isOpen, XFunc1 { res: BluetoothOperateResult<EarphoneControlMediaPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneControlMediaPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.ControlMediaSnapshot(it.value))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneControlMediaPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetControlMedia failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCallingCustomKey -> suspendEarphoneCmd(EarphoneID.GET_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncGetEarphoneCallingCustomKeyEvent(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCustomKeyEventPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCustomKeyEventPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneCallingCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCallingCustomKey -> suspendEarphoneCmd(EarphoneID.SET_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncSetEarphoneCallingCustomKeyEvent(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneCustomKeyEventPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCustomKeyEventPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneCallingCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetCallModeRecordingCustomKey -> suspendEarphoneCmd(EarphoneID.GET_CALL_MODE_RECORDING_CUSTOM_KEY) { cont ->
                earphoneService.syncGetCallModeRecordingCustomKey(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneCallModeRecordingCustomKeyPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.CallModeRecordingCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneCallModeRecordingCustomKeyPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetCallModeRecordingCustomKey failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetCallModeRecordingCustomKey -> suspendEarphoneCmd(EarphoneID.SET_CALL_MODE_RECORDING_CUSTOM_KEY) { cont ->
                earphoneService.syncSetCallModeRecordingCustomKey(ctx!!, target.device, cmd.info, XFunc1 { res ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetNoCallCustomKey -> suspendEarphoneCmd(EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncGetEarphoneNoCallCustomKeyEvent(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneNoCallCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.NoCallCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneNoCallCustomKeyEventPackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetEarphoneNoCallCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetNoCallCustomKey -> suspendEarphoneCmd(EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT) { cont ->
                earphoneService.syncSetEarphoneNoCallCustomKeyEvent(ctx!!, target.device, cmd.info, XFunc1 { res: BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneNoCallCustomKeyEventPackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.NoCallCustomKeySnapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneNoCallCustomKeyEventPackInfo after set")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncSetEarphoneNoCallCustomKeyEvent failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetAppMode -> suspendEarphoneCmd(EarphoneID.SET_APP_MODE) { cont ->
                earphoneService.syncSetAppMode(ctx!!, target.device, cmd.mode, XFunc1 { res: BluetoothOperateResult<EarphoneAppModePackInfo> ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.GetAppState -> suspendEarphoneCmd(EarphoneID.GET_APP_STATE) { cont ->
                earphoneService.syncGetAppState(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneAppStatePackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneAppStatePackInfo
                        // The raw value goes through AppStateValue.findItem before wrapping, so
                        // the snapshot holds that lookup's result rather than the number itself.
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.AppStateSnapshot(AppStateValue.findItem(it.value)))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneAppStatePackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetAppState failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.GetBfExtSlot00 -> suspendEarphoneCmd(EarphoneID.GET_BF_EXT_00) { cont ->
                earphoneService.syncGetBfExtSlot00(ctx!!, target.device, XFunc1 { res: BluetoothOperateResult<EarphoneBfExtSlot00PackInfo> ->
                    if (res.isSuccess) {
                        val t = res.getResultObj() as? EarphoneBfExtSlot00PackInfo
                        t?.let { cont.safeResume(Result.success(UnifiedCommandResult.BfExtSlot00Snapshot(it))) }
                            ?: cont.safeResume(Result.failure(IllegalStateException("empty EarphoneBfExtSlot00PackInfo")))
                    } else {
                        cont.safeResume(Result.failure(IllegalStateException(res.errMsg ?: "syncGetBfExtSlot00 failed code=${res.errCode}")))
                    }
                })
            }

            is HeadsetBluetoothCommand.SetAppState -> suspendEarphoneCmd(EarphoneID.SET_APP_STATE) { cont ->
                earphoneService.syncSetAppState(ctx!!, target.device, cmd.state, XFunc1 { res: BluetoothOperateResult<EarphoneAppStatePackInfo> ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.StartRecording -> suspendEarphoneCmd(EarphoneID.RECORD) { cont ->
                earphoneService.startRecord(target.device, XFunc1 { res: BluetoothOperateResult<EarphoneRecordEntity> ->
                    cont.safeResume(aw01BooleanResult(res, UnifiedCommandResult.Ack))
                })
            }

            is HeadsetBluetoothCommand.StopRecording -> {
                // endRecord takes no callback, so this branch never suspends and reports Ack as
                // soon as the call returns, whatever the earphone does afterwards. StartRecording,
                // by contrast, waits for its callback through suspendEarphoneCmd.
                earphoneService.endRecord()
                Result.success(UnifiedCommandResult.Ack)
            }
        }
    }
}
