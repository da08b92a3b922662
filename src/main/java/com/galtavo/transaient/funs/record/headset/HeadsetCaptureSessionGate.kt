/*
 * Serializes entry into the three headset capture scenes and clears any previous capture before
 * the new one starts. withExclusiveHeadsetCaptureSession takes a single mutex for gated targets
 * and then runs preEnterCleanup. preEnterCleanup stops StarrySky recording when needed, waits
 * until its state leaves the active set, sends all three headset exit commands, and pauses
 * briefly. Only after that does it run the caller's block. The mutex stays held until the block
 * returns or throws.
 */
package com.galtavo.transaient.funs.record.headset

import android.os.SystemClock
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 卓译耳机采集三模式（音视频翻译、通话翻译、通话录音）入口门控：入口前串行互斥 + 进入方进入前清场（**`StarrySky.stopRecording()` 结束旧采集**、退出耳机侧各采集模式）。
 *
 * ## 双向只要「进入方负责清场」
 * - A→B：进 B 时先结束 A 的采集（[StarrySky.stopRecording]）。
 * - B→A：进 A 时先结束 B（exit 通话录音/通话翻译/音视频翻译）。
 * 并行互斥只保证串行，**不能**替代「结束上一模式」；二者都要有。
 *
 * ## 调试
 * - 日志过滤：`HeadsetCaptureGate`
 * - 不清场：`RUN_PRE_ENTER_CLEANUP_BEFORE_ZHUOYI_CAPTURE = false`
 */
object HeadsetCaptureSessionGate {

    private const val TAG = "HeadsetCaptureGate"

    /** false：只等 Star 稳定，不做清场 */
    private const val RUN_PRE_ENTER_CLEANUP_BEFORE_ZHUOYI_CAPTURE = true

    /**
     * Only targets in this set go through the mutex and cleanup. Bound scenes in this set are
     * stopped whatever their record state.
     */
    private val ZHUOYI_CAPTURE_SCENES = setOf(
        SceneType.AudioVideoTranslation,
        SceneType.WelnoVel,
        SceneType.CallRecording,
    )

    /**
     * A kotlinx Mutex is not reentrant, so a block that calls withExclusiveHeadsetCaptureSession
     * again for a gated scene would suspend forever waiting for itself.
     */
    private val gateMutex = Mutex()

    /**
     * The poll budget is AWAIT_STEP_MS × AWAIT_MAX_STEPS, 80 ms × 125 = 10,000 ms of delays, plus
     * the time spent in getRecordState calls.
     */
    private const val AWAIT_STEP_MS = 80L
    private const val AWAIT_MAX_STEPS = 125
    /**
     * This pause runs once, after the three exit commands, before the block starts.
     */
    private const val SETTLE_DELAY_MS = 60L

    /**
     * Returns at the first poll that sees a state outside RECORDING, PAUSE, Prepare and
     * SKIPPING_SILENCE. If the budget runs out, it logs a warning and returns normally, so callers
     * go on even when capture has not settled.
     */
    internal suspend fun awaitStarrySkyHeadsetCaptureSettled() {
        val t0 = SystemClock.elapsedRealtime()
        repeat(AWAIT_MAX_STEPS) { i ->
            val st = StarrySky.getRecordState()
            when (st) {
                RecorderState.RECORDING,
                RecorderState.PAUSE,
                is RecorderState.Prepare,
                RecorderState.SKIPPING_SILENCE,
                -> {
                    // Only active states reach this delay, so an already idle recorder returns on
                    // round 0 with no wait.
                    delay(AWAIT_STEP_MS)
                }

                else -> {
                    Log.d(TAG, "[entryTiming] step=gate.awaitCaptureSettled costMs=${SystemClock.elapsedRealtime() - t0} round=$i st=$st")
                    return
                }
            }
        }
        Log.w(TAG, "[entryTiming] step=gate.awaitCaptureSettled costMs=${SystemClock.elapsedRealtime() - t0} timeout last=${StarrySky.getRecordState()}")
    }

    /**
     * 进入 [targetScene] 前：结束 Star 上旧采集、exit 各耳机模式、等稳。
     * **卓译采集三模式内部 A→B 也由此释放上一采集**，不是只管 B→A。
     */
    private suspend fun preEnterCleanup(targetScene: SceneType) {
        // The whole cleanup runs on Dispatchers.Default, and the caller suspends until it
        // finishes.
        withContext(Dispatchers.Default) {
            val tTotal = SystemClock.elapsedRealtime()
            val bound = StarrySky.getSceneType()
            val stateBefore = StarrySky.getRecordState()

            // When the bound scene is gated, recording is stopped even if the state looks idle.
            // For other scenes, the else branch stops only when the state is active.
            if (ZHUOYI_CAPTURE_SCENES.contains(bound)) {
                // 进入方负责：结束旧采集后再开新会话
                Log.i(
                    TAG,
                    "preEnterCleanup: StarrySky.stopRecording bound=$bound target=$targetScene stateBefore=$stateBefore"
                )
                // 通话录音曾占用时：通知其已被其它采集场景抢占
                if (bound == SceneType.CallRecording && targetScene != SceneType.CallRecording) {
                    // This fires only when leaving CallRecording for a different target.
                    // CallRecording to CallRecording is stopped without this notice.
                    CallRecordingSessionManager.onPreemptedByOtherCaptureScene()
                }
                val tStop = SystemClock.elapsedRealtime()
                // The stop must settle before the exits and the new block run. Otherwise the old
                // capture could still hold the recorder when the new session starts.
                StarrySky.stopRecording()
                awaitStarrySkyHeadsetCaptureSettled()
                Log.i(
                    TAG,
                    "[entryTiming] step=gate.stopAndAwaitSettle costMs=${SystemClock.elapsedRealtime() - tStop} bound=$bound stateBefore=$stateBefore"
                )
            } else if (stateBefore == RecorderState.RECORDING ||
                stateBefore == RecorderState.PAUSE ||
                stateBefore is RecorderState.Prepare ||
                stateBefore == RecorderState.SKIPPING_SILENCE
            ) {
                // 非卓译场景仍在采集时同样先停掉
                Log.i(
                    TAG,
                    "preEnterCleanup: stop non-zhuoyi active capture bound=$bound target=$targetScene state=$stateBefore"
                )
                val tStop = SystemClock.elapsedRealtime()
                StarrySky.stopRecording()
                awaitStarrySkyHeadsetCaptureSettled()
                Log.i(
                    TAG,
                    "[entryTiming] step=gate.stopNonZhuoyiActiveCapture costMs=${SystemClock.elapsedRealtime() - tStop} bound=$bound stateBefore=$stateBefore"
                )
            }

            // 即使未绑定卓译采集，也发退出耳机侧三模式，清掉可能残留的通话/翻译态
            val mgr = IDeviceManager.get()
            // Each exit has its own try/catch, so a throw from one still lets the other two run.
            // Failures are logged at debug level and never rethrown.
            var t = SystemClock.elapsedRealtime()
            try {
                mgr.exitCallRecordingMode()
            } catch (e: Throwable) {
                Log.d(TAG, "exitCallRecordingMode: ${e.message}")
            }
            Log.i(TAG, "[entryTiming] step=gate.exitCallRecording costMs=${SystemClock.elapsedRealtime() - t}")
            t = SystemClock.elapsedRealtime()
            try {
                mgr.exitCallTranslateMode()
            } catch (e: Throwable) {
                Log.d(TAG, "exitCallTranslateMode: ${e.message}")
            }
            Log.i(TAG, "[entryTiming] step=gate.exitCallTranslate costMs=${SystemClock.elapsedRealtime() - t}")
            t = SystemClock.elapsedRealtime()
            try {
                mgr.exitAudioVideoTranslationMode()
            } catch (e: Throwable) {
                Log.d(TAG, "exitAudioVideoTranslationMode: ${e.message}")
            }
            Log.i(TAG, "[entryTiming] step=gate.exitAudioVideoTranslation costMs=${SystemClock.elapsedRealtime() - t}")

            // The final state and scene logged after this delay show what the block will see when
            // it starts.
            delay(SETTLE_DELAY_MS)
            Log.i(TAG, "[entryTiming] step=gate.preEnterCleanupTotal costMs=${SystemClock.elapsedRealtime() - tTotal} target=$targetScene finalRecordState=${StarrySky.getRecordState()} scene=${StarrySky.getSceneType()}")
            Log.i(
                TAG,
                "preEnterCleanup done target=$targetScene finalRecordState=${StarrySky.getRecordState()} scene=${StarrySky.getSceneType()}"
            )
        }
    }

    /**
     * 与其它耳机采集入口互斥后执行 [block]；进入 [targetScene] 前由 **preEnterCleanup** 结束旧采集模式。
     */
    suspend fun <T> withExclusiveHeadsetCaptureSession(
        targetScene: SceneType,
        block: suspend () -> T,
    ): T {
        // Scenes outside the set bypass the mutex and cleanup entirely, so they can run
        // concurrently with a gated session.
        if (!ZHUOYI_CAPTURE_SCENES.contains(targetScene)) {
            return block()
        }
        val tAcq = SystemClock.elapsedRealtime()
        return gateMutex.withLock {
            Log.i(TAG, "[entryTiming] step=gate.acquireMutex costMs=${SystemClock.elapsedRealtime() - tAcq} target=$targetScene")
            var t = SystemClock.elapsedRealtime()
            // When this flag is false, only the settle wait runs: no stop, no exit commands and no
            // SETTLE_DELAY_MS.
            if (RUN_PRE_ENTER_CLEANUP_BEFORE_ZHUOYI_CAPTURE) {
                preEnterCleanup(targetScene)
            } else {
                Log.i(
                    TAG,
                    "preEnterCleanup skipped (awaitSettle only) target=$targetScene"
                )
                awaitStarrySkyHeadsetCaptureSettled()
            }
            Log.i(TAG, "[entryTiming] step=gate.preEnterCleanup costMs=${SystemClock.elapsedRealtime() - t} target=$targetScene")
            t = SystemClock.elapsedRealtime()
            // The block runs under the lock, so a second gated entry waits until this block and
            // its cleanup fully finish.
            val result = block()
            Log.i(TAG, "[entryTiming] step=gate.block costMs=${SystemClock.elapsedRealtime() - t} target=$targetScene")
            result
        }
    }
}
