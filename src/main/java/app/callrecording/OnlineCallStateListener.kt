/*
 * Reacts to StarrySky recorder events for the online call recording page. Failures take one of
 * three paths: self-heal for first-frame timeouts, stop-and-show-error with background cleanup for
 * start errors and earphone device errors, or a plain error page for other failures. Record state
 * events keep the pause flag, record control, language icon and pause/resume interactivity in step
 * with the recorder. Elapsed-time events update the timer, and results refresh the list only once
 * the session is ready. The suppressPageReloadForEarphoneAsrError flag, set by the error branches,
 * stops later RecordError events and ERROR states from reloading over the shown error.
 */
package app.callrecording

import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.lifecycle.LifecycleScopes.lifecycleScopeOf
import app.ktx.reloadPageState
import app.ui.click.ErrorDialogState
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListenerImpl
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import kotlinx.coroutines.launch

/**
 * 线上通话录制页的 StarrySky 状态监听：处理失败兜底、录制状态同步与会话结果刷新。
 */
class OnlineCallStateListener(
    private val activity: OnlineCallRecordingActivity,
) : StarrySkyListenerImpl() {

    override fun onStarryState(state: StarrySkyState) {
        if (state is StarrySkyState.OnFailed) {
            // Any failure ends a pending pause or resume. The flag is therefore cleared and
            // interactivity recomputed before the error is handled.
            activity.pauseResumeInFlight = false
            activity.syncOnlinePauseResumeInteractionEnabled()
            val ev = state.errorEvent
            if (ev is StarrySkyErrorEvent.RecordFirstFrameTimeout) {
                // First-frame timeouts go to the self-heal helper, together with a cleanup
                // coroutine and a restart lambda, and skip the error page entirely.
                activity.selfHealHelper.handleFirstFrameTimeout(
                    ev,
                    lifecycleScopeOf(activity),
                    SessionCleanupCoroutine(activity),
                    { CallRecordingSessionManager.ensureSessionStarted(activity) },
                )
                return
            }
            if (ev is StarrySkyErrorEvent.RecordStartError) {
                // If an error dialog is already the current page state, the new error is dropped
                // so that dialogs do not stack.
                if (activity.currentPageState?.layout?.getCurrentCallback() == ErrorDialogState::class.java
                ) {
                    return
                }
                Log.w("OnlineCallRecordingActivity", "卓翼 StartRecord 失败: ${ev.msg}")
                // Set before stopping, so that any later RecordError event or ERROR state does not
                // reload the page over this error dialog.
                activity.suppressPageReloadForEarphoneAsrError = true
                StarrySky.stopRecording()
                StarrySky.sendEndEvent("stop")
                activity.showExPage(app.loadstate.DialogErrorCallback(ev.msg))
                lifecycleScopeOf(activity).launch { recordStartErrorTeardown(activity) }
                return
            }
            // RecordError events are ignored while a start error or earphone error is on screen.
            if (ev is StarrySkyErrorEvent.RecordError &&
                activity.suppressPageReloadForEarphoneAsrError
            ) {
                return
            }
            if (ev is StarrySkyErrorEvent.ParseError) {
                // Among ParseErrors only the earphone device error is handled; every other parse
                // error falls through with no action.
                if (ev.asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                    if (activity.currentPageState?.layout?.getCurrentCallback() ==
                        ErrorDialogState::class.java
                    ) {
                        return
                    }
                    // A bluetooth disconnect auto-save or a save flow in progress already owns the
                    // UI, so the error page is not shown.
                    if (activity.bluetoothDisconnectAutoSaveHandled || activity.isOnlineCallSaveUxInProgress()) {
                        Log.i(
                            "OnlineCallRecordingActivity",
                            "suppress EARPHONE_DEVICE_ERROR UI: bluetooth disconnect auto-save or save UX in progress",
                        )
                        return
                    }
                    activity.suppressPageReloadForEarphoneAsrError = true
                    StarrySky.stopRecording()
                    StarrySky.sendEndEvent("stop")
                    // The server tip is preferred; when the tip is null, the error code's
                    // description is shown instead.
                    activity.showExPage(
                        app.loadstate.DialogErrorCallback(
                            ev.asrError.tip ?: ev.asrError.asrDetailError.des,
                        ),
                    )
                    lifecycleScopeOf(activity).launch { cleanupSessionCoroutine(activity) }
                }
            } else {
                // Any other failure shows its message, unless an error dialog is already up.
                if (activity.currentPageState?.layout?.getCurrentCallback() == ErrorDialogState::class.java
                ) {
                    return
                }
                activity.showExPage(app.loadstate.DialogErrorCallback(ev.msg))
            }
        } else if (state is StarrySkyState.RecordState) {
            activity.pauseResumeInFlight = false
            val rs = state.state
            Log.i(
                "OnlineCallRecordingActivity",
                "onStarryState RecordState=$rs sessionReady=${activity.sessionReady} pageCallback=${
                    activity.mPageStateView.getCurrentPageState()?.layout?.getCurrentCallback()?.simpleName
                }",
            )
            // RECORDING and PAUSE map to start and pause on the control. Every other state,
            // including ERROR, resets the control and clears isPaused.
            if (rs == RecorderState.RECORDING) {
                activity.isPaused = false
                activity.binding.onlineCallRecordControl.start()
                activity.showOnlineCallRecordingConversationUi()
            } else if (rs == RecorderState.PAUSE) {
                activity.isPaused = true
                activity.binding.onlineCallRecordControl.pause()
            } else {
                activity.isPaused = false
                activity.binding.onlineCallRecordControl.reset()
            }
            // Only RECORDING deselects the language icon and marks the session ready. Session
            // readiness gates both the stop button and CallRecordingResult handling.
            if (rs == RecorderState.RECORDING) {
                activity.binding.onlineCallLangIv.isSelected = false
                activity.markOnlineCallSessionReady()
            } else if (rs == RecorderState.ERROR) {
                activity.binding.onlineCallLangIv.isSelected = true
                hideView(activity.binding.onlineCallBottomContainer)
                // The reload is skipped while an error branch has set the suppress flag, so the
                // error page already shown stays in place.
                if (!activity.suppressPageReloadForEarphoneAsrError) {
                    reloadPageState(activity.mPageStateView)
                }
            } else {
                activity.binding.onlineCallLangIv.isSelected = true
            }
            activity.syncOnlinePauseResumeInteractionEnabled(rs)
        } else if (state is StarrySkyState.RecordTimeElapsedInMillis) {
            // The elapsed value is stored as well as displayed, so it stays available after this
            // event.
            activity.latestElapsedMs = state.time
            activity.binding.onlineCallRecordControl.setElapsedMillis(state.time)
        } else if (state is StarrySkyState.CallRecordingResult) {
            // Results that arrive before the session is marked ready, or after cleanup, are
            // dropped, and the list is not refreshed.
            if (!activity.sessionReady) {
                Log.w(
                    "OnlineCallRecordingActivity",
                    "CallRecordingResult ignored: sessionReady=false (列表不刷新，常见于未露出会话或 cleanup 后仍收到尾包)",
                )
                return
            }
            Log.i(
                "OnlineCallRecordingActivity",
                "CallRecordingResult accepted sessionReady=true pageCallback=${
                    activity.mPageStateView.getCurrentPageState()?.layout?.getCurrentCallback()?.simpleName
                }",
            )
            // The conversation UI is shown here too, so an accepted result makes it visible even
            // if no RECORDING state has shown it yet.
            activity.showOnlineCallRecordingConversationUi()
            activity.refreshOnlineCallConversationList()
        }
    }
}
