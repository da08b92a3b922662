/*
 * Applies recording SDK state callbacks to the activity it holds. Failures are routed by error
 * type: first-frame timeouts go to the self-heal helper, and start or earphone-device errors stop
 * recording and show an error page. Stop errors end the session, and other errors become toasts
 * unless an error dialog is already showing. The hard-error paths set
 * suppressPageReloadForEarphoneAsrError, and the later RecordError and RecorderState.ERROR
 * branches read it before toasting or re-showing the layout.
 */
package app.welnovel

import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.showToast
import androidx.lifecycle.lifecycleScope
import app.insets.showView
import kotlinx.coroutines.CoroutineScope
import app.loadstate.DialogErrorCallback
import app.ui.click.ErrorDialogState
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListenerImpl
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.launch

/**
 * 把录音 SDK 的状态回调分发到通话转录页：错误页、录音状态视图、转录流和录音时长。
 */
internal class WelnoVelStarrySkyListener(
    private val activity: WelnoVelActivity,
) : StarrySkyListenerImpl() {

    override fun onStarryState(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.OnFailed -> {
                // This is handled before the per-type dispatch. The helper gets the lifecycle
                // scope, an end-session block and a block that relaunches the entry pipeline, and
                // nothing else runs for this event.
                if (state.errorEvent is com.galtavo.transaient.funs.record.StarrySkyErrorEvent.RecordFirstFrameTimeout) {
                    activity.selfHealHelper.handleFirstFrameTimeout(
                        state.errorEvent,
                        activity.lifecycleScope,
                        app.welnovel.EndSessionCoroutine(activity, null) as suspend () -> Unit,
                        { entryPipelineLauncherCoroutine(activity) },
                    )
                    return
                }
                when (state.errorEvent) {
                    is StarrySkyErrorEvent.RecordStartError -> {
                        // An error dialog already showing means a failure was reported, so a
                        // second page is not stacked on it.
                        if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                            return
                        }
                        if (activity.shouldSuppressEarphoneErrorForBluetoothDisconnect()) {
                            com.galtavo.transaient.ext.Log.i(
                                "WelnoVelActivity",
                                "suppress RecordStartError: bluetooth disconnect auto-save pending or link down",
                            )
                            return
                        }
                        com.galtavo.transaient.ext.Log.w(
                            "WelnoVelActivity",
                            "晓禾 StartRecord 失败: ${state.errorEvent.msg}",
                        )
                        // The flag is set first so that later RecordError callbacks and the
                        // RecorderState.ERROR branch neither toast nor re-show the layout over the
                        // error page.
                        activity.suppressPageReloadForEarphoneAsrError = true
                        // Pending snapshot-retry and settings-sync jobs are cancelled and cleared,
                        // and the pipeline is marked stopped, so none of them keeps working after
                        // the failure.
                        activity.entrySnapshotRetryJob?.cancel()
                        activity.entrySnapshotRetryJob = null
                        activity.entrySettingsSyncJob?.cancel()
                        activity.entrySettingsSyncJob = null
                        activity.entryPipelineRunning = false
                        // Recording stops before the "stop" end event is sent; only then is the
                        // error page shown and headset teardown scheduled.
                        StarrySky.stopRecording()
                        StarrySky.sendEndEvent("stop")
                        activity.showExPage(DialogErrorCallback(state.errorEvent.msg))
                        activity.scheduleDetachedWelnoVelHeadsetTeardown()
                    }

                    is StarrySkyErrorEvent.RecordStopError -> {
                        com.galtavo.transaient.ext.Log.w(
                            "WelnoVelActivity",
                            "晓禾 StopRecord 失败: ${state.errorEvent.msg}",
                        )
                        // A stop failure is only toasted, and the session is still ended through
                        // the earphone path in the lifecycle scope.
                        showToast(state.errorEvent.msg)
                        activity.lifecycleScope.launch(block = app.welnovel.EndSessionFromEarphoneCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
                    }

                    is StarrySkyErrorEvent.ParseError -> {
                        // Only EARPHONE_DEVICE_ERROR is acted on; any other ParseError produces no
                        // UI.
                        if (state.errorEvent.asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                            if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                                return
                            }
                            // A true result means the error was routed to the Bluetooth-disconnect
                            // auto-save path, so no error page is shown here.
                            if (activity.routeEarphoneDeviceErrorToBluetoothDisconnectAutoSaveIfNeeded()) {
                                return
                            }
                            if (activity.shouldSuppressEarphoneErrorForBluetoothDisconnect()) {
                                com.galtavo.transaient.ext.Log.i(
                                    "WelnoVelActivity",
                                    "suppress EARPHONE_DEVICE_ERROR UI: bluetooth disconnect auto-save or save UX in progress",
                                )
                                return
                            }
                            activity.suppressPageReloadForEarphoneAsrError = true
                            StarrySky.stopRecording()
                            StarrySky.sendEndEvent("stop")
                            // The ASR tip is preferred, and the detail error's des is used when
                            // tip is null.
                            val msg = state.errorEvent.asrError.tip
                                ?: state.errorEvent.asrError.asrDetailError.des
                            activity.showExPage(DialogErrorCallback(msg))
                            // Unlike RecordStartError, this path ends the session through the
                            // remote path instead of scheduling headset teardown.
                            activity.lifecycleScope.launch(block = app.welnovel.EndSessionFromRemoteCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
                        }
                    }

                    is StarrySkyErrorEvent.RecordError -> {
                        // This is skipped once a hard earphone error has stopped recording, so no
                        // toast piles onto that error page.
                        if (activity.suppressPageReloadForEarphoneAsrError) {
                            return
                        }
                        if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                            return
                        }
                        showToast(state.errorEvent.msg)
                    }

                    else -> {
                        if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                            return
                        }
                        showToast(state.errorEvent.msg)
                    }
                }
            }

            is StarrySkyState.RecordState -> {
                // The first when only picks the status view; the second applies side effects, so
                // PAUSE changes the view alone.
                when (state.state) {
                    RecorderState.RECORDING -> activity.binding.recordingStatusView.showRecording()
                    RecorderState.PAUSE -> activity.binding.recordingStatusView.showPaused()
                    else -> activity.binding.recordingStatusView.showIdle()
                }
                when (state.state) {
                    RecorderState.RECORDING -> activity.markCallSessionReady()
                    RecorderState.ERROR -> {
                        // On ERROR the recording panel is hidden and the current page-state layout
                        // is shown, unless an earphone error already put up its own page.
                        activity.binding.recordingPanel.hideView()
                        if (!activity.suppressPageReloadForEarphoneAsrError) {
                            activity.mPageStateView.getCurrentPageState()?.layout.showView()
                        }
                    }
                    else -> { }
                }
            }

            is StarrySkyState.welnoVelResult -> {
                activity.onWelnoVelStream()
            }

            is StarrySkyState.RecordTimeElapsedInMillis -> {
                // The elapsed time is stored on the activity as well as displayed.
                activity.latestElapsedMs = state.time
                activity.binding.recordingStatusView.setElapsedMillis(state.time)
            }

            else -> {
                // 其他状态忽略
            }
        }
    }
}
