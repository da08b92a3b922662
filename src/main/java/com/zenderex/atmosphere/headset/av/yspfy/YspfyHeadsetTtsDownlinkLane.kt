/*
 * Takes TTS PCM byte arrays, drops or buffers them depending on playback settings, the play
 * handler and the shared transmit gate, and appends accepted audio to a mono 16-bit FIFO that a
 * lazily built worker drains over a play-control session. The session is created either by
 * preWarmPlaySessionBeforeStartRecord or by the worker's createSession callback, and both store it
 * in playDownlinkSession and share playWireSnRef and deps.sessionGate. Silence keepalive is
 * switched on after a successful worker send or when the gate opens. closeSession sets sendHalted,
 * clears the FIFO, waits for the session's exclusive send, closes it and finishes the downlink at
 * the controller. In the shown code only preWarm clears sendHalted again, so a lane that has been
 * closed drops PCM until it is pre-warmed.
 */
package com.zenderex.atmosphere.headset.av.yspfy

import android.os.SystemClock
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkSharedDeps
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkWorker
import com.zenderex.atmosphere.headset.av.HeadsetTtsFifoLayout
import com.zenderex.atmosphere.headset.av.HeadsetTtsPcmFifoBuffer
import com.zenderex.atmosphere.headset.av.StreamEndFlushMode
import com.zenderex.atmosphere.headset.land.isYspfyServerTtsPcmPlaybackEnabled
import app.instance.AppLog
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession
import wuqi.tool.android.sdk.PlayControlPreWarmResult
import wuqi.tool.android.sdk.SnRef

/** 耳机 TTS 单下行 lane：PCM 入 FIFO 后由 worker 经 play control 会话发送；入口 gate 开启时经 enableSilenceKeepaliveAndWake 唤醒。 */
class YspfyHeadsetTtsDownlinkLane(private val deps: HeadsetTtsDownlinkSharedDeps) {

    /**
     * Passed to the worker and each session as a lambda, so every check re-reads both the local
     * halt flag and the shared gate.
     */
    internal fun mayTransmit(): Boolean =
        !sendHalted && deps.audioDataTransMayContinue()

    /**
     * Set after a successful worker send or a successful preWarm; closeSession reads it to decide
     * needsStopControl and then resets it to false.
     */
    @Volatile
    private var playDownlinkNeedsStopControl = false

    /** 由 worker 或 preWarm 创建；closeSession 时释放。 */
    @Volatile
    private var playDownlinkSession: HeadsetPcmPlayControlSession? = null

    /**
     * While true, playTtsPcmToHeadset drops input under counter 4 and onAudioDataTransGateOpened
     * returns false.
     */
    @Volatile
    private var sendHalted: Boolean = false

    /** 由 enableSilenceKeepaliveAndWake 开启；close / transport loss 时关闭 */
    @Volatile
    private var silenceKeepaliveEnabled = false

    /**
     * Written by the worker through setStreamEndFlushActive; while true, the worker is told the
     * coordinator owns segment idle and that silence keepalive is paused.
     */
    private val streamEndFlushActive = AtomicBoolean(false)

    /**
     * Shared by reference with the worker, which dequeues from it; closeSession empties it without
     * draining.
     */
    private val fifo = HeadsetTtsPcmFifoBuffer(
        HeadsetTtsFifoLayout.MONO_S16LE,
        HeadsetTtsDownlinkPolicy.YSPFY,
    )

    /** 丢弃计数：0 播放开关关闭，1 无 playAudioHandler，3 wake 请求失败，4 已停止发送。 */
    private val dropCounters = AtomicLongArray(5)
    /**
     * Incremented by the worker; logFifoAppendTrace only reads it, to pick the next chunk number
     * for log sampling.
     */
    private val sendChunkSeq = AtomicLong(0L)
    /**
     * Kept up to date by worker.updateQueuePendingBytes after each append, and forced to 0 when
     * close clears the FIFO.
     */
    private val queuePendingBytes = AtomicLong(0L)
    /**
     * elapsedRealtime of the latest append, exposed to the worker as lastRealTtsEnqueuedAtMs.
     */
    private val lastPcmEnqueuedAtMs = AtomicLong(0L)

    /** 播控 wire sn；非 0 时 close 需在 controller 侧 finishPlayDownlink。 */
    private val playWireSnRef = SnRef(0u)
    /**
     * Built on first access, which in practice is the first ensureStarted or requestWake call.
     * Sessions made here use playTuneForWire, the policy-aligned tune, while preWarm uses
     * playTuneStable directly.
     */
    private val worker: HeadsetTtsDownlinkWorker by lazy {
        HeadsetTtsDownlinkWorker(
            policy = HeadsetTtsDownlinkPolicy.YSPFY,
            fifo = fifo,
            queuePendingBytes = queuePendingBytes,
            sendChunkSeq = sendChunkSeq,
            runtime = { deps.runtime() },
            mayTransmit = { mayTransmit() },
            sessionGate = deps.sessionGate,
            getSession = { playDownlinkSession },
            setSession = { s -> playDownlinkSession = s },
            createSession = { playHandler, runtime ->
                HeadsetPcmPlayControlSession(
                    playAudioHandler = playHandler,
                    transMode = runtime.sessionRecordScene.transMode,
                    sampleRate = SAMPLE_HZ,
                    frameDurationMs = FRAME_DURATION_MS,
                    tune = playTuneForWire(),
                    playAudioIdRef = playWireSnRef,
                    mayTransmit = { mayTransmit() },
                    shouldContinue = { deps.playControlShouldContinue() },
                    scene = "yspfy",
                    sharedWireCadence = deps.sharedWireCadence,
                )
            },
            getPlayTune = { playTuneForWire() },
            onSendSuccess = {
                playDownlinkNeedsStopControl = true
                enableSilenceKeepaliveAndWake()
            },
            onTransportSendFailed = { haltDownlinkTransportLoss("transport lost") },
            setStreamEndFlushActive = { active -> streamEndFlushActive.set(active) },
            onWorkerWake = { _ ->
                if (deps.runtime().enableYspfyStereoPlayControlProfile && !loggedStereoProfileIgnored) {
                    // Set before logging so the warning is written at most once per lane, even
                    // though onWorkerWake runs on every wake.
                    loggedStereoProfileIgnored = true
                    AppLog.warn(
                        "AvHeadsetTtsDl",
                        "yspfy stereoPlayControlProfile ignored: mono encode + CH2 single packet",
                    )
                }
            },
            lastRealTtsEnqueuedAtMs = { lastPcmEnqueuedAtMs.get() },
            coordinatorOwnsSegmentIdle = {
                deps.yspfyCoordinatorOwnsSegmentIdle.invoke() || streamEndFlushActive.get()
            },
            allowPipelinePreEncode = true,
            silenceKeepaliveActive = { silenceKeepaliveEnabled },
            silenceKeepalivePaused = {
                streamEndFlushActive.get() || deps.yspfyCoordinatorOwnsSegmentIdle.invoke()
            },
        )
    }

    /**
     * Only read and written inside the worker's onWorkerWake callback.
     */
    @Volatile
    private var loggedStereoProfileIgnored = false

    /** 写入 FIFO 并唤醒 worker 出队。 */
    private fun dispatchPcmToFifoAndWorker(bytes: ByteArray) {
        // Starting the worker before appending ensures it exists before requestWake is called.
        worker.ensureStarted()
        val fifoAppend = fifo.append(bytes)
        logFifoAppendTrace("fifo_append", bytes, fifoAppend.fifoBytesAfter)
        lastPcmEnqueuedAtMs.set(SystemClock.elapsedRealtime())
        worker.updateQueuePendingBytes()
        // When the wake request fails the PCM stays in the FIFO and only counter 3 records it.
        if (!worker.requestWake()) {
            dropCounters.incrementAndGet(3)
        }
    }

    /** 开启静音保活并唤醒 worker。 */
    private fun enableSilenceKeepaliveAndWake(): Boolean {
        // The flag is set before the wake so the worker sees keepalive active when it runs.
        silenceKeepaliveEnabled = true
        worker.ensureStarted()
        return worker.requestWake()
    }

    /** 闸门未开时仅入 FIFO 累积，闸门开启后再由 worker 发送。 */
    private fun enqueuePcmAwaitingEmitGate(bytes: ByteArray) {
        // The gate-closed path appends first and then starts and wakes the worker; the data stays
        // queued until onAudioDataTransGateOpened wakes it again.
        val fifoAppend = fifo.append(bytes)
        logFifoAppendTrace("fifo_append_gate_closed", bytes, fifoAppend.fifoBytesAfter, forceLog = true)
        lastPcmEnqueuedAtMs.set(SystemClock.elapsedRealtime())
        worker.ensureStarted()
        worker.updateQueuePendingBytes()
        if (!worker.requestWake()) {
            dropCounters.incrementAndGet(3)
        }
        // Logged at info level on every buffered call, unlike the sampled trace above it.
        AppLog.info(
            "AvHeadsetTtsDl",
            "yspfy TTS buffered pre-StartRecordAck fifoBytes=${fifo.size()} pcmBytes=${bytes.size}",
        )
    }

    /** PCM 入 FIFO；闸门未开时先缓存，close 时清空。 */
    fun playTtsPcmToHeadset(pcm: ByteArray): Result<Unit> {
        // The snapshot is taken once and its playAudioHandler is used both for the null check and
        // for preflight logging.
        val snapshot = deps.runtime()
        // Empty input returns success without touching any counter.
        if (pcm.isEmpty()) {
            return Result.success(Unit)
        }
        // Checks run in order: playback switch, handler, halt, gate. For example, a halted lane
        // with a null handler counts under index 1, not 4. Every drop path still returns success,
        // so callers cannot tell a dropped buffer from a sent one.
        val playEnabled = ServiceHub.getCacheInterface().isYspfyServerTtsPcmPlaybackEnabled()
        if (!playEnabled) {
            dropCounters.incrementAndGet(0)
            return Result.success(Unit)
        }
        val playHandler = snapshot.playAudioHandler
        if (playHandler == null) {
            dropCounters.incrementAndGet(1)
            return Result.success(Unit)
        }
        if (sendHalted) {
            dropCounters.incrementAndGet(4)
            return Result.success(Unit)
        }
        // The gate is closed but the lane is not halted, so audio is buffered instead of being
        // dropped.
        if (!deps.audioDataTransMayContinue()) {
            enqueuePcmAwaitingEmitGate(pcm)
            return Result.success(Unit)
        }
        // Preflight logging happens only on the direct path, when the gate is open.
        deps.logInvokePreflight(
            scene = "yspfy",
            pcmByteCount = pcm.size,
            audioDirection = null,
            playHandler = playHandler,
            playControlSession = playDownlinkSession,
        )
        dispatchPcmToFifoAndWorker(pcm)
        return Result.success(Unit)
    }

    /** StartRecord 前建立 play control 会话；之后的 PCM 与静音帧共用同一会话。 */
    suspend fun preWarmPlaySessionBeforeStartRecord(
        snap: AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    ): PlayControlPreWarmResult {
        // Reset before the handler check, so even a pre-warm without a handler re-enables PCM
        // intake.
        sendHalted = false
        val playHandler = snap.playAudioHandler ?: return PlayControlPreWarmResult.ok()
        // Reuses any session already stored under sessionGate; a new one is created and stored
        // only when the field is null.
        val session = deps.sessionGate.withLock {
            playDownlinkSession ?: HeadsetPcmPlayControlSession(
                playAudioHandler = playHandler,
                transMode = snap.sessionRecordScene.transMode,
                sampleRate = SAMPLE_HZ,
                frameDurationMs = FRAME_DURATION_MS,
                tune = playTuneStable,
                playAudioIdRef = playWireSnRef,
                mayTransmit = { mayTransmit() },
                shouldContinue = { deps.playControlShouldContinue() },
                scene = "yspfy",
                sharedWireCadence = deps.sharedWireCadence,
            ).also { playDownlinkSession = it }
        }
        // If the runtime's handler was swapped while waiting for the lock, or play control should
        // stop, warmup is skipped and StartRecord is not allowed, but the session stays stored.
        if (deps.runtime().playAudioHandler !== playHandler || !deps.playControlShouldContinue()) {
            return PlayControlPreWarmResult(proceedToStartRecord = false)
        }
        val preWarm = session.establishPlayControlAndWarmupIfNeeded()
        // Only a clean, successful warmup marks the downlink as needing a StopPlaying on close.
        if (preWarm.proceedToStartRecord && !preWarm.hasExplicitFailure) {
            playDownlinkNeedsStopControl = true
        }
        AppLog.info(
            "AvHeadsetTtsDl",
            "headsetTtsEarlyPlayControl scene=yspfy recordStartedWarmupOk=${preWarm.proceedToStartRecord} " +
                "explicitFailureCode=${preWarm.explicitFailureCode}",
        )
        return preWarm
    }

    /**
     * 会话结束：
     * 1. sendHalted=true，清空本地 FIFO
     * 2. 等待会话 exclusive send 完成后释放并关闭会话
     * 3. 由 playDownlinkNeedsStopControl / sn 判定是否在 controller 侧 finishPlayDownlink
     */
    suspend fun closeSession(
        flushTailToHeadset: Boolean = false,
        playHandlerOverride: AudioPlayHandler? = null,
    ): Boolean {
        // Keepalive is cleared and sendHalted is set before the FIFO is cleared, so any PCM
        // arriving during close is dropped under counter 4 instead of refilling the FIFO.
        silenceKeepaliveEnabled = false
        sendHalted = true
        val fifoBytes = fifo.size()
        val pendingTail = fifo.hasPendingTailSample()
        fifo.clear()
        queuePendingBytes.set(0L)
        // Logged when anything was buffered or a tail flush was requested, even though the FIFO is
        // cleared in both cases.
        if (fifoBytes > 0 || pendingTail || flushTailToHeadset) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "headsetTtsCloseDropLocalFifo scene=yspfy fifoBytes=$fifoBytes " +
                    "pendingTail=$pendingTail flushTailRequested=$flushTailToHeadset",
            )
        }
        // Returns the number of queued wake requests that were discarded; it is logged only when
        // nonzero.
        val wakeDropped = worker.discardWakeSignals()
        if (wakeDropped > 0) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "headsetTtsClose scene=yspfy haltDownlinkSend=true wakeSignalsDropped=$wakeDropped",
            )
        }
        // An explicit override wins over the handler in the current runtime snapshot.
        val playHandler = playHandlerOverride ?: deps.runtime().playAudioHandler
        val closeTune = playTuneStable
        // Captured before the session is closed. Example: sn 0 with no successful send gives
        // false, so the controller is asked to finish without a stop control.
        val stopExplicitPlaying = playDownlinkNeedsStopControl ||
            playWireSnRef.v.toInt() != 0
        var finishOk = true
        // The session is read under the lock, but the wait for its send to finish happens after
        // the lock is released.
        val oldSession = deps.sessionGate.withLock { playDownlinkSession }
        if (oldSession != null) {
            runCatching {
                oldSession.awaitExclusiveSendCompleted()
            }.onFailure { e ->
                AppLog.warn("AvHeadsetTtsDl", "closeYspfySession: await wire idle err=${e.message}")
            }
        }
        deps.sessionGate.withLock {
            // Cleared only if nobody replaced the session during the wait, so a newer session is
            // not lost.
            if (playDownlinkSession === oldSession) {
                playDownlinkSession = null
            }
        }
        // Exceptions from close are swallowed so that the controller-side finish below still runs.
        runCatching { oldSession?.close(sendStop = true) }
        if (playHandler != null) {
            if (closeTune.debugLogPlayServiceRequestWireBytes) {
                playHandler.debugLogPlayServiceRequestWireBytes = true
            }
            // This result is the method's return value; with no handler it stays true.
            finishOk = HeadsetPcmPlayControlDownlink.finishPlayDownlinkAtController(
                playHandler = playHandler,
                playIdRef = playWireSnRef,
                tune = closeTune.copy(),
                scene = "yspfy",
                needsStopControl = stopExplicitPlaying,
            )
        } else {
            AppLog.warn(
                "AvHeadsetTtsDl",
                "closeYspfySession: playAudioHandler=null sn=${playWireSnRef.v} " +
                    "needsStopControl=$stopExplicitPlaying sessionNull=${oldSession == null}",
            )
        }
        // Reset whether or not the finish succeeded, so a second close sends no StopPlaying unless
        // the sn is still nonzero.
        playDownlinkNeedsStopControl = false
        if (stopExplicitPlaying && playHandler != null && oldSession == null) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "closeYspfySession: session 指针为空，已在宿主侧 finishPlayDownlink " +
                    "sn=${playWireSnRef.v}",
            )
        }
        return finishOk
    }

    /** 将本地 FIFO 剩余数据整体冲刷到耳机；闸门关闭且未强制时推迟。 */
    private suspend fun flushRemoteFifoTailToHeadset(forceDespiteEmitGate: Boolean = false) {
        // Returns at once when neither whole bytes nor a partial tail sample are buffered.
        if (fifo.size() == 0 && !fifo.hasPendingTailSample()) {
            return
        }
        if (deps.runtime().playAudioHandler == null) {
            return
        }
        // Without force, a closed gate leaves the data in the FIFO and only logs a warning.
        if (!forceDespiteEmitGate && !mayTransmit()) {
            AppLog.warn(
                "AvHeadsetTtsDl",
                "yspfy close flushTail deferred: gate closed fifoBytes=${fifo.size()}",
            )
            return
        }
        // FULL mode drains the whole FIFO, unlike the TAIL_ONLY mode used by
        // flushStreamTailToHeadset.
        val flush = worker.awaitStreamEndFlush(
            traceLabel = "yspfy close",
            mode = StreamEndFlushMode.FULL,
        )
        AppLog.info(
            "AvHeadsetTtsDl",
            "yspfy flushStreamTail close alignedChunks=${flush.alignedChunks} " +
                "tailOk=${flush.tailOk} fifoRemain=${flush.fifoRemainBytes} " +
                "pendingTail=${flush.pendingTail} deferred=${flush.deferred}",
        )
    }

    /**
     * Suspends until the worker's TAIL_ONLY stream-end flush returns; the result is only logged.
     */
    suspend fun flushStreamTailToHeadset() {
        val flush = worker.awaitStreamEndFlush(
            traceLabel = "yspfy",
            mode = StreamEndFlushMode.TAIL_ONLY,
        )
        AppLog.info(
            "AvHeadsetTtsDl",
            "yspfy flushStreamTail done alignedChunks=${flush.alignedChunks} " +
                "tailOk=${flush.tailOk} fifoRemain=${flush.fifoRemainBytes} " +
                "pendingTail=${flush.pendingTail} deferred=${flush.deferred}",
        )
    }

    /** StopPlaying 待发或 sn 非 0 */
    val hasPendingTeardown: Boolean
        get() = playDownlinkNeedsStopControl || playWireSnRef.v.toInt() != 0

    /** gate 开启：启动静音 keepalive 并唤醒 worker。 */
    fun onAudioDataTransGateOpened(): Boolean {
        // The halt check comes first, so a closed lane stays silent until preWarm clears
        // sendHalted.
        if (sendHalted || !mayTransmit()) {
            return false
        }
        return enableSilenceKeepaliveAndWake()
    }

    /** 按 YSPFY policy 对齐后的 wire tune。 */
    private fun playTuneForWire(): HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune {
        // Recomputed on every call from playTuneStable, so it follows the current logging policy.
        return HeadsetTtsDownlinkPolicy.YSPFY.playTuneAlignedForWire(playTuneStable)
    }

    /**
     * With 16000 bps CBR and 20 ms frames, each Opus frame is 16000 × 0.02 / 8 = 40 bytes, which
     * matches forceOpusFrameSizeBytes.
     */
    private val playTuneProduction =
        HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune(
            4,
            0L,
            false,
            1750L,
            2,
            1,
            false,
            opusTargetBitrateBps = 16000,
            opusVbr = false,
            opusVoiceSignalHint = true,
            forceOpusFrameSizeBytes = 40,
            padTailPcmToFullFrame = false,
            sendSilenceWhenIdle = true,
            stopOnFirstError = false,
            alignChunksToFrame = true,
            idleCloseDelayMs = 1500L,
            ackTimeoutMs = 80L,
            minPacketIntervalMs = 18L,
            postPlayControlWarmupDelayMs = 0L,
            detailedLoggingEnabled = false,
            reuseSessionOpusEncoder = true,
            debugLogPlayServiceRequestWireBytes = true,
        )

    /**
     * A getter, so every read returns a fresh copy whose detailedLoggingEnabled reflects the log
     * policy at that moment.
     */
    private val playTuneStable: HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune
        get() = playTuneProduction.copy(
            detailedLoggingEnabled = HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled,
        )

    private suspend fun haltDownlinkTransportLoss(reason: String) {
        // Returns early if already halted; otherwise it stops keepalive and discards wakes but
        // leaves the FIFO contents and sendHalted unchanged.
        if (sendHalted) {
            return
        }
        silenceKeepaliveEnabled = false
        val wakeDropped = worker.discardWakeSignals()
        AppLog.warn(
            "AvHeadsetTtsDl",
            "headsetTtsTransportPause scene=yspfy reason=$reason " +
                "wakeDropped=$wakeDropped fifoRemain=${fifo.size()}",
        )
    }

    private fun logFifoAppendTrace(
        stage: String,
        bytes: ByteArray,
        fifoBytesAfter: Int,
        forceLog: Boolean = false,
    ) {
        // Uses the number of the next chunk to be sent, so appends are sampled in step with send
        // logging unless forceLog is set.
        val seq = sendChunkSeq.get() + 1L
        if (!HeadsetTtsDownlinkLogPolicy.shouldLogPacket(seq, forceLog)) {
            return
        }
        val summary = HeadsetTtsPcmDebug.summarize(bytes)
        AppLog.info(
            "HeadsetTtsPcmTrace",
            "stage=$stage scene=yspfy fifoRemainBytes=$fifoBytesAfter ${summary.forLog()}",
        )
    }

    companion object {
        /** 单声道 PCM16 采样率。 */
        private const val SAMPLE_HZ = 16_000
        /**
         * At 16 kHz, a 20 ms frame is 320 samples, which is 640 bytes of mono S16LE PCM.
         */
        private const val FRAME_DURATION_MS = 20L

        const val DOWNLINK_OPUS_BATCH_SIZE = 4
    }
}
