/*
 * Turns recorder and speech-recognition events into UI changes on the activity. Failures go by
 * error type: a first-frame timeout goes to the self-heal helper. Start errors and earphone device
 * errors stop recording, show an error dialog and launch cleanup. Stop, pause and resume errors
 * only give feedback and resync the buttons. Record-state events drive the bottom control view,
 * the language switch and the ready flag, and elapsed-time events drive the timer. Before a fatal
 * stop, suppressPageReloadForEarphoneAsrError is set, so a later RecordError is ignored and a
 * later ERROR state does not reload the page.
 */
package app.translation2

import androidx.lifecycle.lifecycleScope
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListenerImpl
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import app.ui.click.ErrorDialogState
import app.insets.hideView
import app.insets.showToast
import app.insets.showView
import kotlinx.coroutines.launch
import app.loadstate.DialogErrorCallback
import app.ktx.reloadPageState

 internal class AudioVideoStateListener(private val activity: AudioVideoTranslationActivity) :
    StarrySkyListenerImpl() {

    override fun onStarryState(state: StarrySkyState) {
        when (state) {
            is StarrySkyState.OnFailed -> {
                // Each failure clears this flag, as each record-state event does below, so a
                // pending pause or resume request counts as finished whatever its outcome.
                activity.pauseResumeInFlight = false
                if (state.errorEvent is StarrySkyErrorEvent.RecordFirstFrameTimeout) {
                    if (activity.isLhdcBlockUxInProgress()) {
                        Log.i("AudioVideoTranslation", "suppress RecordFirstFrameTimeout during LHDC block UX")
                        return
                    }
                    // The helper gets the lifecycle scope and two lambdas. The first awaits
                    // cleanup with "destroy" and the second reruns the entry pipeline. This branch
                    // does nothing else.
                    activity.selfHealHelper.handleFirstFrameTimeout(
                        state.errorEvent,
                        activity.lifecycleScope,
                        { activity.cleanupSessionAndAwait("destroy") },
                        { activity.runEntryPipeline() }
                    )
                    return
                }
                if (state.errorEvent is StarrySkyErrorEvent.RecordStartError) {
                    if (activity.isLhdcBlockUxInProgress()) {
                        Log.i("AudioVideoTranslation",
                            "suppress RecordStartError during LHDC block UX: ${state.errorEvent.msg}")
                        return
                    }
                    // If an error dialog is already the current page state, the stop and cleanup
                    // below are skipped, so they do not run a second time.
                    if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                        return
                    }
                    Log.w(
                        "AudioVideoTranslation",
                        "Acme StartRecord 失败: ${state.errorEvent.msg}",
                    )
                    // This is set before recording stops, so the RecordError that may follow is
                    // ignored and an ERROR record state leaves the page without a reload.
                    activity.suppressPageReloadForEarphoneAsrError = true
                    // The pending entry retry is cancelled and the pipeline is marked idle, so no
                    // entry work goes on after this failure.
                    activity.entrySnapshotRetryJob?.cancel()
                    activity.entrySnapshotRetryJob = null
                    activity.entryPipelineRunning = false
                    StarrySky.stopRecording() //系统真正结束录制
                    StarrySky.sendEndEvent("stop") //告诉ASR会话逻辑结束
                    activity.showExPage(DialogErrorCallback(state.errorEvent.msg))
                    // Cleanup is launched without waiting, so the dialog is shown at once while
                    // the session is cleaned up.
                    activity.lifecycleScope.launch { AudioVideoCleanupCoroutine(activity).run() }
                    return
                }
                // This check only applies once the suppression flag is set; an unsuppressed
                // RecordError falls through to the generic error page at the end.
                if (state.errorEvent is StarrySkyErrorEvent.RecordError &&
                    activity.suppressPageReloadForEarphoneAsrError
                ) {
                    return
                }
                // A stop failure is not fatal: the user gets a toast and the bottom controls are
                // refreshed, but no error page appears.
                if (state.errorEvent is StarrySkyErrorEvent.RecordStopError) {
                    Log.w(
                        "AudioVideoTranslation",
                        "Acme StopRecord 失败: ${state.errorEvent.msg}",
                    )
                    state.errorEvent.msg.showToast()
                    activity.refreshAvBottomUiAfterStopRecording()
                    return
                }
                // In both cases the bottom UI is rebuilt from the recorder's actual state instead
                // of the requested one. A resume failure is only logged, while a pause failure
                // also shows a toast.
                when (state.errorEvent) {
                    is StarrySkyErrorEvent.RecordResumeError -> {
                        HashCombiner.log(
                            "headset resume failed (UI filtered): ",
                            state.errorEvent.msg,
                            "AudioVideoTranslation"
                        )
                        activity.applyAvBottomUiFromRecorderState(StarrySky.getRecordState())
                        activity.syncAvPauseResumeInteractionEnabled()
                        return
                    }

                    is StarrySkyErrorEvent.RecordPauseError -> {
                        Log.w("AudioVideoTranslation", "headset pause failed: ${state.errorEvent.msg}")
                        state.errorEvent.msg.showToast()
                        activity.applyAvBottomUiFromRecorderState(StarrySky.getRecordState())
                        activity.syncAvPauseResumeInteractionEnabled()
                        return
                    }

                    else -> {}
                }
                // The buttons are resynced for every remaining error before it is classified.
                activity.syncAvPauseResumeInteractionEnabled()
                // Only the EARPHONE_DEVICE_ERROR detail code of a ParseError is handled; any other
                // ParseError gets only the resync above.
                if (state.errorEvent is StarrySkyErrorEvent.ParseError) {
                    if (state.errorEvent.asrError.asrDetailError == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                        if (activity.currentPageState?.layout?.currentCallback == ErrorDialogState::class.java) {
                            return
                        }
                        // Any auto-save or LHDC flow already under way owns the UI, so this error
                        // shows nothing and does not stop recording.
                        if (activity.bluetoothDisconnectAutoSaveHandled ||
                            activity.isAutoSaveUxInProgress() ||
                            activity.isLhdcBlockUxInProgress()
                        ) {
                            Log.i(
                                "AudioVideoTranslation",
                                "suppress EARPHONE_DEVICE_ERROR UI: bluetooth disconnect auto-save or save UX in progress",
                            )
                            return
                        }
                        activity.suppressPageReloadForEarphoneAsrError = true
                        //系统真正结束录制
                        StarrySky.stopRecording()
                        //结束ASR逻辑
                        StarrySky.sendEndEvent("stop")
                        // A non-null tip is shown as it is; when the tip is null, the dialog falls
                        // back to the detail code's des text.
                        val tip = state.errorEvent.asrError.tip
                        activity.showExPage(
                            DialogErrorCallback(
                                tip ?: state.errorEvent.asrError.asrDetailError.des
                            )
                        )
                        activity.lifecycleScope.launch {
                            AudioVideoCleanupCoroutine(activity).run()
                        }
                    }
                } else {
                    // Each other error type shows an error dialog with its message, unless the
                    // LHDC block flow is showing.
                    if (activity.isLhdcBlockUxInProgress()) {
                        Log.i("AudioVideoTranslation", "suppress error page during LHDC block UX: ${state.errorEvent.msg}")
                        return
                    }
                    activity.showExPage(DialogErrorCallback(state.errorEvent.msg))
                }
            }

            is StarrySkyState.yspfyResult -> {
                activity.onAudioVideoYspfyResult(state.ext)
            }

            is StarrySkyState.RecordState -> {
                // A state change also means any pause or resume in flight has settled.
                activity.pauseResumeInFlight = false
                when (state.state) {
                    RecorderState.RECORDING -> {
                        activity.isPaused = false
                        activity.binding.activityAvTranslationBottomControlView.start()
                        // This is guarded by sessionReady, so the container is shown here only
                        // while that flag is false, which covers a first RECORDING that arrives
                        // without the ready coroutine.
                        if (!activity.sessionReady) {
                            activity.markAvSessionReady()
                            activity.binding.activityAvTranslationContainer.showView()
                        }
                        // Languages can only be changed while the recorder is paused or stopped;
                        // while it records, the switch stays disabled.
                        activity.setLanguageSwitchEnabled(false)
                    }

                    RecorderState.PAUSE -> {
                        activity.isPaused = true
                        activity.binding.activityAvTranslationBottomControlView.pause()
                        activity.setLanguageSwitchEnabled(true)
                    }

                    else -> {
                        activity.isPaused = false
                        activity.binding.activityAvTranslationBottomControlView.reset()
                        // Prepare states reset the controls but leave the language switch as it
                        // is.
                        if (state.state !is RecorderState.Prepare) {
                            activity.setLanguageSwitchEnabled(true)
                        }
                    }
                }
                // ERROR has already gone through the else branch above, so the controls are reset
                // before the container is hidden.
                if (state.state == RecorderState.ERROR) {
                    activity.binding.activityAvTranslationContainer.hideView()
                    if (!activity.suppressPageReloadForEarphoneAsrError) {
                        reloadPageState(activity.mPageStateView)
                    }
                }
                // The new state is passed in directly so that the button sync does not query the
                // recorder again.
                activity.syncAvPauseResumeInteractionEnabled(state.state)
            }

            is StarrySkyState.RecordTimeElapsedInMillis -> {
                // The latest value is stored on the activity as well, not only shown in the view.
                activity.latestElapsedMs = state.time
                activity.binding.activityAvTranslationBottomControlView.setElapsedMillis(state.time)
            }

            else -> {}

        }
    }
}
