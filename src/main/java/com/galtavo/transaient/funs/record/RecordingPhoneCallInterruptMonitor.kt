/*
 * Polls the phone call state every 400 ms while a recording is running or paused, or while a
 * qualifying note page is active. When the state turns to OFFHOOK, it dispatches one
 * scene-specific interrupt. Both public entry points set their own flag and call updateMonitoring,
 * which starts or cancels a single poll coroutine. The job, active scene, previous phase and
 * dispatched flag are shared object state. Only a full stop clears interruptDispatched, so at most
 * one interrupt fires per stretch of monitoring.
 */
package com.galtavo.transaient.funs.record

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.isAiCallSceneFamily
import com.galtavo.entity.ann.isAiDialogueRecordingScene
import com.galtavo.entity.ann.shouldAutoSaveNoteOnPhoneCallInterrupt
import com.galtavo.entity.ann.shouldPauseRecordingOnPhoneCallInterrupt
import com.galtavo.entity.ann.shouldStopConversationOnPhoneCallInterrupt
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallAiStopHost
import com.zenderex.atmosphere.protocol.IRecordingPhoneCallInterruptHost
import app.beauty.PhoneCallState
import app.beauty.PhoneCallUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import agreement.AgreementUpdater

/**
 * 录音期间轮询通话状态，电话接通时按场景中断录音。
 * 排除通话录音、实时通话翻译场景。
 */
object RecordingPhoneCallInterruptMonitor {

    /**
     * Scenes in this set never start polling, whatever the flags say.
     */
    private val excludedScenes: Set<SceneType> = setOf(
        SceneType.CallRecording,
        SceneType.WelnoVel,
    )

    /**
     * The poll loop runs on the main thread; SupervisorJob keeps one failed child from cancelling
     * the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var pollJob: Job? = null
    private var recordingMonitorActive = false
    private var notePageMonitorActive = false
    private var activeScene: SceneType? = null
    /**
     * Phase from the previous poll, seeded when polling starts so a call that is already off-hook
     * does not count as newly connected.
     */
    private var previousPhase = PhoneCallState.IDLE
    /**
     * Restarts for a new scene keep this flag, so they cannot fire a second interrupt until
     * monitoring fully stops.
     */
    private var interruptDispatched = false

    /**
     * Any state other than RECORDING or PAUSE clears this flag, but an active note page can still
     * keep polling.
     */
    fun onRecorderStateChanged(state: RecorderState, scene: SceneType) {
        recordingMonitorActive = scene !in excludedScenes &&
            (state == RecorderState.RECORDING || state == RecorderState.PAUSE)
        updateMonitoring(scene)
    }

    /** 笔记中断宿主页面是否处于活跃状态 */
    fun onNoteInterruptHostPageActive(active: Boolean, scene: SceneType) {
        // The page flag only counts for scenes that auto-save or stop the conversation on a call.
        notePageMonitorActive = active &&
            scene !in excludedScenes &&
            (scene.shouldAutoSaveNoteOnPhoneCallInterrupt() ||
                scene.shouldStopConversationOnPhoneCallInterrupt())
        updateMonitoring(scene)
    }

    private fun dispatchInterrupt(scene: SceneType) {
        // Host lookups and callbacks all happen on the UI thread.
        ThreadUtils.runOnUiThread {
            // Branch order matters: a scene matching several predicates takes the first, so AI
            // dialogue and ElneZo win over the generic checks.
            when {
                scene.isAiDialogueRecordingScene() -> stopAiDialogueRecording(scene)
                scene == SceneType.ElneZo -> {
                    AgreementUpdater.getAppInterface().interruptElneZoForIncomingPhoneCall()
                }

                // The three host branches call the same method; they differ only in which
                // predicate admits the scene.
                scene.shouldAutoSaveNoteOnPhoneCallInterrupt() -> {
                    findRecordingPhoneCallInterruptHost()?.onPhoneCallConnectedDuringRecording()
                }

                scene.shouldPauseRecordingOnPhoneCallInterrupt() -> {
                    findRecordingPhoneCallInterruptHost()?.onPhoneCallConnectedDuringRecording()
                }

                scene.shouldStopConversationOnPhoneCallInterrupt() -> {
                    findRecordingPhoneCallInterruptHost()?.onPhoneCallConnectedDuringRecording()
                }
            }
        }
    }

    private fun updateMonitoring(scene: SceneType) {
        // When both flags are off or the scene is excluded, monitoring stops with a full reset of
        // the dispatched flag and phase.
        if ((!recordingMonitorActive && !notePageMonitorActive) || scene in excludedScenes) {
            stopMonitoring()
        } else {
            startMonitoring(scene)
        }
    }

    private fun startMonitoring(scene: SceneType) {
        // Repeated callbacks for the same scene with a live job are ignored, so previousPhase is
        // not re-seeded mid-call.
        if (pollJob?.isActive == true && activeScene == scene) {
            return
        }
        // The old job is cancelled, but interruptDispatched is kept.
        stopMonitoring(resetDispatched = false)
        activeScene = scene
        val application = Utils.getApp()
        previousPhase = PhoneCallUtils.getCallState(application)
        pollJob = scope.launch {
            while (isActive) {
                delay(400)
                // This only skips when the flag is left over from an earlier job; a fresh dispatch
                // breaks out below.
                if (interruptDispatched) continue
                val phase = PhoneCallUtils.getCallState(Utils.getApp())
                // Example: IDLE, then RINGING, then OFFHOOK fires on the first poll that sees
                // OFFHOOK; starting at OFFHOOK fires only after the state leaves and returns.
                if (phase == PhoneCallState.OFFHOOK && previousPhase != PhoneCallState.OFFHOOK) {
                    interruptDispatched = true
                    dispatchInterrupt(scene)
                    break
                }
                previousPhase = phase
            }
        }
    }

    private fun stopMonitoring(resetDispatched: Boolean = true) {
        pollJob?.cancel()
        pollJob = null
        activeScene = null
        if (resetDispatched) {
            interruptDispatched = false
            previousPhase = PhoneCallState.IDLE
        }
    }

    /**
     * Prefers the top activity, then scans the activity list in reverse; null means the dispatch
     * does nothing.
     */
    private fun findRecordingPhoneCallInterruptHost(): IRecordingPhoneCallInterruptHost? {
        ActivityUtils.getTopActivity()?.let { top ->
            if (top is IRecordingPhoneCallInterruptHost && !top.isFinishing) return top
        }
        ActivityUtils.getActivityList().asReversed().forEach { activity ->
            if (activity is IRecordingPhoneCallInterruptHost && !activity.isFinishing) return activity
        }
        return null
    }

    /**
     * Uses the same host search as above, but only for AI-stop hosts; with no host, falls back to
     * a direct reset by scene family.
     */
    private fun stopAiDialogueRecording(scene: SceneType) {
        ActivityUtils.getTopActivity()?.let { top ->
            if (top is IRecordingPhoneCallAiStopHost && !top.isFinishing) {
                top.onPhoneCallConnectedStopRecordingOnly()
                return
            }
        }
        val host = ActivityUtils.getActivityList().asReversed()
            .firstOrNull { it is IRecordingPhoneCallAiStopHost && !it.isFinishing } as? IRecordingPhoneCallAiStopHost
        if (host != null) {
            host.onPhoneCallConnectedStopRecordingOnly()
            return
        }
        when {
            scene.isAiCallSceneFamily() -> AgreementUpdater.getAppInterface().resetMivoViaOperate()
            else -> {
                StarrySky.stopRecording()
                StarrySky.resetNoteInfoVm()
            }
        }
    }
}
