package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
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

import kotlinx.coroutines.suspendCancellableCoroutine

import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedBluetoothCommandExecutor
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Runs HeadsetBluetoothCommand values against a cab target. The class has no fields and keeps
 * nothing between calls, so any multi-step sequence, such as the wallpaper ask, send and complete
 * steps, is ordered by the caller.
 */
class Aw01UnifiedCommandExecutor : UnifiedBluetoothCommandExecutor {

    /**
     * Sends one command to the cab and suspends until its callback answers. The outcome always
     * comes back as a Result: a device failure, a missing payload or an unsupported command all
     * end as Result.failure rather than a thrown exception. Unsupported commands return at once
     * without suspending or touching the device. If the calling coroutine is cancelled first,
     * suspendCancellableCoroutine ends it with CancellationException instead of waiting for the
     * callback.
     */
    private suspend fun executeCab(
        t: Aw01CabTarget,
        cmd: HeadsetBluetoothCommand,
    ): Result<Any?> {
        // The application context outlives any activity or service that t.context may be. Every
        // support call and its callback gets this one, so a reply that arrives late does not keep
        // a finished screen alive.
        val app = t.context.applicationContext
        // The when is used as an expression with no else branch, so it must cover every
        // HeadsetBluetoothCommand subtype. A new subtype will not compile until it gets a branch
        // here, either a cab call or the unsupported list at the end.
        return when (cmd) {
            is HeadsetBluetoothCommand.Ping -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.TEST_CONNECT, app)
                // Ping carries no payload. Its reply goes through aw01BooleanResult, with
                // UnifiedCommandResult.Ack as the value to use when the device answers, so no
                // resultObj cast is needed.
                support.syncTestConnect(app, t.device) { res ->
                    cont.safeResume(res.aw01BooleanResult(UnifiedCommandResult.Ack))
                }
            }

            is HeadsetBluetoothCommand.GetCabDeviceInfo -> suspendCancellableCoroutine { cont ->
                val support = cabSupport(cont, CabID.GET_DEVICE_INFO, app)
                // The device info reply must be a CabDevicePackInfo. Any other resultObj on a
                // successful reply is treated as empty.
                support.syncGetCabInfo(app, t.device) { res ->
                    if (res.isSuccess) {
                        // The safe cast turns both a null resultObj and a payload of another type
                        // into null. Either way a success without the expected pack is reported
                        // through resumeWithError instead of throwing ClassCastException inside
                        // the callback.
                        val p = res.resultObj as? CabDevicePackInfo
                        if (p != null) {
                            // This is the only branch that resumes with p.toSnapshot(). The others
                            // wrap the pack in a UnifiedCommandResult snapshot constructor, so
                            // callers get a different result type here.
                            cont.safeResume(p.toSnapshot())
                        } else {
                            cont.resumeWithError("empty CabDevicePackInfo")
                        }
                    } else {
                        // The device's errMsg is preferred. The StringBuilder is only built and
                        // passed to appendErrCode with res when errMsg is null, and its prefix
                        // ends in "code=" for that call to follow. Every later failure branch has
                        // this same shape with its own method name as the prefix.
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
                // Like every branch below, success requires both res.isSuccess and a pack of the
                // expected type. A failed result never looks at resultObj.
                support.syncGetCabState(app, t.device) { res ->
                    if (res.isSuccess) {
                        val p = res.resultObj as? CabStatePackInfo
                        if (p != null) {
                            // The state pack is wrapped in CabStateSnapshot, and the pack instance
                            // is passed in as returned.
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
                // Earphone state is read through the cab, not from the earphones themselves. The
                // reply is CabEarphoneStatePackInfo.
                support.syncGetEarphoneState(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // The timestamp and timezone are forwarded unchanged. Any unit or offset
                // conversion has to happen before the command is built.
                support.syncCabSetTime(app, t.device, cmd.timestamp, cmd.timezone) { res ->
                    if (res.isSuccess) {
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
                // Reports whether the app is in the foreground. The reply pack is wrapped as
                // CabAppForegroundStateSnapshot.
                support.syncCabAppState(app, t.device, cmd.isAppInFront) { res ->
                    if (res.isSuccess) {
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
                // Set and Get of the long-press setting both expect CabLongPressedRightPackInfo
                // and both resume with CabLongPressedRightResultSnapshot. A change to one branch's
                // pack type needs the same change in the other.
                support.syncSetCabCustomLongPressedRight(app, t.device, cmd.code) { res ->
                    if (res.isSuccess) {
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
                // The double-click command uses CabID.SET_SINGLE_CLICK_RIGHT and expects
                // CabSingeleClickRightPackInfo. The Get branch below uses GET_SINGLE_CLICK_RIGHT
                // with the same pack type, and both resume with CabDoubleClickRightResultSnapshot.
                // Changing the pack type in one branch means changing it in the other.
                support.syncSetCabCustomDoubleClickRight(app, t.device, cmd.code) { res ->
                    if (res.isSuccess) {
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
                // This mirrors the Set branch above, with GET_LONG_PRESSED_RIGHT and no code
                // argument.
                support.syncGetCabCustomLongPressedRight(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // This reads back the same pack type the Set branch above writes, so a caller gets
                // one snapshot type from either direction.
                support.syncGetCabCustomDoubleClickRight(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // The item list is passed through unchanged. An empty list is not rejected here;
                // its outcome depends on the device reply.
                support.syncCabToList(app, t.device, cmd.items) { res ->
                    if (res.isSuccess) {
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
                // Selects a built-in wallpaper by id. This is separate from the ask, send and
                // complete steps used for custom images.
                support.syncCabSetNormalWallpaper(app, t.device, cmd.wallpaperId) { res ->
                    if (res.isSuccess) {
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
                // The first step of a custom wallpaper transfer. It announces wallpaperSize and
                // returns the cab's answer as CabAskCustomWallpaperResultSnapshot. Nothing here
                // checks the answer before the data steps, so the caller must.
                support.syncCabAskCustomWallpaper(app, t.device, cmd.wallpaperSize) { res ->
                    if (res.isSuccess) {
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
                // Each call carries one fragment with its offset and size, and resumes once per
                // fragment. The executor neither splits the image nor tracks which offsets were
                // sent.
                support.syncCabSendCustomWallpaperData(
                    app,
                    t.device,
                    cmd.offset,
                    cmd.size,
                    cmd.fragmentData,
                ) { res ->
                    if (res.isSuccess) {
                        val p = res.resultObj as? CabSendDataCustomWallpaperPackInfo
                        if (p != null) {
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
                // The closing step of the wallpaper transfer. It passes the total wallpaperSize
                // and the caller's crc16 as given, and computes or checks neither here.
                support.syncCabSendCustomWallpaperDataComplete(
                    app,
                    t.device,
                    cmd.wallpaperSize,
                    cmd.crc16,
                ) { res ->
                    if (res.isSuccess) {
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
                // cmd.value is forwarded as given, and the reply is expected as CabAIOpenPackInfo.
                support.syncCabAIOpen(app, t.device, cmd.value) { res ->
                    if (res.isSuccess) {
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
                // The end command and the content command below share
                // CabID.INTERPRETATION_CONTROL_CONTENT and the CabAIContentPackInfo reply type.
                // They differ only in the support method called and its arguments.
                support.syncCabInterpretationContentEnd(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // Sends one piece of interpretation content: the translate flag, the language and
                // the text, passed through as the command holds them.
                support.syncCabInterpretationContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res.isSuccess) {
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
                // Shares CabID.CALL_TRANSLATION_CONTROL_CONTENT with the content branch below.
                // Like interpretation, its reply is the generic CabAIContentPackInfo.
                support.syncCabWelnoVelContentEnd(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // Takes the same three arguments as interpretation content. Only the CabID and the
                // support method differ.
                support.syncCabWelnoVelContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res.isSuccess) {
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
                // The offline variant sends no language, time or text. It still shares
                // CabID.AUDIO_TRANSLATION_CONTENT with the end and content branches below.
                support.syncCabOfflineAudioTranslationContent(app, t.device) { res ->
                    if (res.isSuccess) {
                        // Audio translation replies are CabAudioTranslationContentPackInfo, not
                        // the CabAIContentPackInfo used by the other translation modes. Swapping
                        // the expected type would make every success land in resumeWithError.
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
                // One of three audio translation branches using CabID.AUDIO_TRANSLATION_CONTENT
                // and the audio translation pack.
                support.syncCabAudioTranslationContentEnd(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // Unlike the other content commands, this one sends timeSec in place of a
                // translate flag or role, in the order language, timeSec, contentStr.
                support.syncCabAudioTranslationContent(
                    app,
                    t.device,
                    cmd.language,
                    cmd.timeSec,
                    cmd.contentStr,
                ) { res ->
                    if (res.isSuccess) {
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
                // Voice translation end shares CabID.VOICE_TRANSLATION_CONTENT with the
                // face-to-face and plain content branches below. All three expect
                // CabAIContentPackInfo, not the audio translation pack.
                support.syncCabVoiceTranslationContentEnd(app, t.device) { res ->
                    if (res.isSuccess) {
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
                // Face-to-face content sends cmd.role where the plain voice content branch sends
                // isTranslate. The other two arguments, language and contentStr, are the same.
                support.syncCabVoiceTranslationFace2FaceContent(
                    app,
                    t.device,
                    cmd.role,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res.isSuccess) {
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
                // Same CabID and reply type as the two branches above. Only the support method and
                // the first content argument differ.
                support.syncCabVoiceTranslationContent(
                    app,
                    t.device,
                    cmd.isTranslate,
                    cmd.language,
                    cmd.contentStr,
                ) { res ->
                    if (res.isSuccess) {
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
