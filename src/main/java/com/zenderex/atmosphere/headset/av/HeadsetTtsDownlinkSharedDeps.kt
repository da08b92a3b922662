/*
 * Holds the state and gate checks that the headset TTS downlink sub-controllers share. Each check
 * pulls a fresh snapshot from the injected provider, so its result follows the controller's
 * current state rather than anything cached here. audioDataTransMayContinue tests, in order, the
 * handler, the transport, app PCM emission and, only in CALL scenes that need PlayControl, a
 * priming gate. The priming latch opens on the first PCM frame or once 1000 ms have passed since
 * the StartRecord ack, and it stays open until resetThfyBroadcastPrimingGate clears it.
 * logInvokePreflight reports the same state, and evaluating priming there can itself set the
 * latch.
 */
package com.zenderex.atmosphere.headset.av

import android.os.SystemClock
import com.galtavo.entity.ann.AudioDirection
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot
import app.instance.AppLog
import kotlinx.coroutines.sync.Mutex
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession
import wuqi.tool.android.sdk.RecordScene
import wuqi.tool.android.sdk.WireCadenceSlot

/** 下行子控制器共享依赖（session gate / cadence / correctness gate）。 */
class HeadsetTtsDownlinkSharedDeps(
    private val runtimeProvider: () -> AvHeadsetTtsRuntimeSnapshot
) {
    /**
     * There is one slot per deps instance, so every sub-controller given this object uses the same
     * cadence slot.
     */
    val sharedWireCadence = WireCadenceSlot()
    /** YSPFY 协调器是否持有分段空闲所有权。 */
    var yspfyCoordinatorOwnsSegmentIdle: () -> Boolean = { false }

    /** THFY 同上。 */
    var thfyCoordinatorOwnsSegmentIdle: () -> Boolean = { false }
    /**
     * The kotlinx Mutex is not reentrant, so a coroutine that already holds it and locks it again
     * suspends forever.
     */
    val sessionGate: Mutex = Mutex()

    /**
     * THFY priming gate 一旦成立即保持为 true，
     * 直到 [resetThfyBroadcastPrimingGate] 将其清空。
     */
    @Volatile
    private var thfyBroadcastPrimingGateLatchedOpen: Boolean = false

    /** 幂等地把 thfy broadcasting gate 锁定为开。 */
    fun latchThfyBroadcastPrimingGateOpen() {
        thfyBroadcastPrimingGateLatchedOpen = true
    }

    /** 清零 gate latch。 */
    fun resetThfyBroadcastPrimingGate() {
        thfyBroadcastPrimingGateLatchedOpen = false
    }

    /**
     * thfy 广播 priming 条件：
     * - 主条件：已收到首个 TTS PCM 帧；
     * - 兜底条件：StartRecord ack 已到，且距今不少于 1000 毫秒。
     * 条件成立后锁定 latch。
     */
    private fun isThfyBroadcastPrimed(runtime: AvHeadsetTtsRuntimeSnapshot): Boolean {
        // Once latched, the gate ignores later snapshots, so it cannot close again even if
        // firstFrameArrived reads false.
        if (thfyBroadcastPrimingGateLatchedOpen) return true
        if (runtime.firstFrameArrived) {
            thfyBroadcastPrimingGateLatchedOpen = true
            return true
        }
        val ackAt = runtime.zhuoyiStartRecordAckElapsedMs
        // An ack time of zero or less means no ack has arrived yet, and the method returns false
        // without latching.
        if (ackAt <= 0L) return false
        // elapsedRealtime is monotonic, so the wait is unaffected by wall-clock changes. For
        // example, an ack at 5000 ms checked at 5800 gives 800 and returns false, while a check at
        // 6000 gives 1000 and latches open.
        val waited = SystemClock.elapsedRealtime() - ackAt
        if (waited >= 1000L) {
            thfyBroadcastPrimingGateLatchedOpen = true
            return true
        }
        return false
    }

    /**
     * 仅 CALL 场景且耳机下行需要 PlayControl 时才启用 priming gate。
     */
    private fun thfyRequiresBroadcastReadyGate(runtime: AvHeadsetTtsRuntimeSnapshot): Boolean =
        runtime.sessionRecordScene == RecordScene.CALL &&
                runtime.needPlayControlForHeadsetDownlink

    /**
     * Each failing check returns false after a debug log naming its reason, and the first failure
     * wins. ignoreThfyPrimingGate skips only the final priming check, never the handler, transport
     * or emit checks.
     */
    fun audioDataTransMayContinue(
        ignoreThfyPrimingGate: Boolean = false
    ): Boolean {
        val runtime = runtimeProvider()
        val handler = runtime.playAudioHandler ?: run {
            AppLog.debug("AvHeadsetTtsDl", "audioDataTrans gate: playAudioHandler=null")
            return false
        }
        if (!handler.transportReady || handler.writeDelegate == null) {
            AppLog.debug("AvHeadsetTtsDl", "audioDataTrans gate: transportReady=${handler.transportReady} writeDelegate=${handler.writeDelegate != null}")
            return false
        }
        if (!runtime.allowEmitDecodedPcmToApp) {
            AppLog.debug("AvHeadsetTtsDl", "audioDataTrans gate: allowEmitDecodedPcmToApp=false (StartRecord ack 未开放?)")
            return false
        }
        // ignoreThfyPrimingGate 为 true 时跳过 priming gate
        if (thfyRequiresBroadcastReadyGate(runtime) &&
            !ignoreThfyPrimingGate &&
            !isThfyBroadcastPrimed(runtime)
        ) {
            // ackElapsedMs is logged as -1 when no ack time is recorded.
            AppLog.debug(
                "AvHeadsetTtsDl",
                "audioDataTrans gate: thfy priming 未满足 firstFrame=${runtime.firstFrameArrived} " +
                        "ackElapsedMs=${if (runtime.zhuoyiStartRecordAckElapsedMs > 0L) SystemClock.elapsedRealtime() - runtime.zhuoyiStartRecordAckElapsedMs else -1L}"
            )
            return false
        }
        return true
    }

    /**
     * This gate is looser than audioDataTransMayContinue. It skips the transport and priming
     * checks, and when allowHeadsetPlayDownlinkBeforeRecordAck is set it lets PlayControl proceed
     * before emission to the app opens.
     */
    fun playControlShouldContinue(): Boolean {
        val runtime = runtimeProvider()
        return runtime.playAudioHandler != null &&
            (runtime.allowEmitDecodedPcmToApp || runtime.allowHeadsetPlayDownlinkBeforeRecordAck)
    }

    /**
     * Each call returns a new snapshot, so a caller that needs several consistent fields should
     * read them from one result.
     */
    fun runtime(): AvHeadsetTtsRuntimeSnapshot = runtimeProvider()

    /**
     * This log is not purely observational. In the CALL PlayControl case, isThfyBroadcastPrimed
     * may latch the gate, and the latched field is read after that call, so it shows the
     * post-check value.
     */
    fun logInvokePreflight(
        scene: String,
        pcmByteCount: Int,
        @AudioDirection audioDirection: String?,
        playHandler: AudioPlayHandler,
        playControlSession: HeadsetPcmPlayControlSession?
    ) {
        val runtime = runtimeProvider()
        // A null session counts as not established.
        val playControlReady = playControlSession?.isPlayControlEstablished() == true
        val recordStreamActive = playHandler.recordStreamActive
        // A null or blank direction gives an empty suffix, which keeps the log line free of an
        // empty field.
        val audioDirectionSuffix = audioDirection
            ?.takeIf { it.isNotBlank() }
            ?.let { " audioDirection=$it" }
            .orEmpty()

        // 仅在需要 thfy priming gate 时附加其诊断字段
        val thfyBroadcastExtra = if (thfyRequiresBroadcastReadyGate(runtime)) {
            " thfyBroadcastPrimed=${isThfyBroadcastPrimed(runtime)}" +
                    " latched=$thfyBroadcastPrimingGateLatchedOpen" +
                    " firstFrame=${runtime.firstFrameArrived}" +
                    " ackElapsedMs=${
                        if (runtime.zhuoyiStartRecordAckElapsedMs > 0L)
                            SystemClock.elapsedRealtime() - runtime.zhuoyiStartRecordAckElapsedMs
                        else -1L
                    }"
        } else {
            ""
        }
        AppLog.info(
            "AvHeadsetTtsDl",
            "headsetTtsInvokePreflight kind=$scene pcmBytes=$pcmByteCount$audioDirectionSuffix " +
                "playControlEstablished=$playControlReady recordStreamActive=$recordStreamActive" +
                thfyBroadcastExtra +
                " (parallel=true 时常 needResponse=false；首轮 PlayControl 仍在首包 sendPcmChunk 内执行)"
        )
    }

}
