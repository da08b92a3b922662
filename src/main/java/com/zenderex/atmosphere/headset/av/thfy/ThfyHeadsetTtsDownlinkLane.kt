/*
 * Feeds thfy-scene TTS PCM into a two-lane (DL/UL) buffer and hands it to a shared downlink
 * worker, which encodes and sends it over a play-control session. playTtsPcmToHeadset is the entry
 * point: it drops empty or non-DL/UL input, waits out backpressure, applies a per-direction gain,
 * appends to dualLanePcm and wakes the worker. onWsTtsPcm only queues encoder route keys, and the
 * worker resets those encoders before its next encode on a reused session.
 * preWarmPlaySessionBeforeStartRecord can build the session early under deps.sessionGate, the same
 * lock that closeSession uses to take the session. sendHalted is cleared only by pre-warm and set
 * only by closeSession, which drops local PCM, finishes play control and closes the session.
 */
package com.zenderex.atmosphere.headset.av.thfy

import android.os.SystemClock
import com.galtavo.entity.ann.AudioDirection
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsWsChunkMeta
import com.zenderex.atmosphere.headset.av.AvHeadsetTtsDownlinkController
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkSharedDeps
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkWorker
import com.zenderex.atmosphere.headset.av.StreamEndFlushMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog
import app.headset.route.PcmUtils
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession
import wuqi.tool.android.sdk.PlayControlPreWarmResult
import wuqi.tool.android.sdk.SnRef
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray

/**
 * The worker reads this object's state through lambdas, so it always sees live values such as
 * sendHalted and playDownlinkSession.
 */
class ThfyHeadsetTtsDownlinkLane(
    private val deps: HeadsetTtsDownlinkSharedDeps
) {
    // 丢弃计数：1=无播放句柄，3=唤醒失败，4=发送已停止
    private val dropCounters = AtomicLongArray(5)
    /**
     * Shared with the worker; logLaneAppendTrace treats get() + 1 as the number of the next
     * packet.
     */
    private val sendChunkSeq = AtomicLong(0L)
    /**
     * Shared with the worker, which refreshes it through updateQueuePendingBytes; closeSession
     * resets it to 0 after clearing the buffer.
     */
    private val queuePendingBytes = AtomicLong(0L)
    /**
     * Stamped on every enqueue and read by the worker as lastRealTtsEnqueuedAtMs.
     */
    private val lastPcmEnqueuedAtMs = AtomicLong(0L)
    /**
     * Written only by the worker via setStreamEndFlushActive; while it is true, silence keepalive
     * is paused and the coordinator is treated as owning segment idle.
     */
    private val streamEndFlushActive = AtomicBoolean(false)
    /**
     * Passed to the session as playAudioIdRef. A non-zero value means a play wire id is in use,
     * which forces a play-control stop on close and makes hasPendingTeardown true.
     */
    private val playWireSnRef = SnRef(0u)

    /**
     * Guarded by deps.sessionGate in pre-warm and close. The worker reads and replaces it through
     * getSession and setSession.
     */
    @Volatile
    private var playDownlinkSession: HeadsetPcmPlayControlSession? = null

    /**
     * Set to true by enableSilenceKeepaliveAndWake and to false on transport loss or close. The
     * worker reads it as silenceKeepaliveActive.
     */
    @Volatile
    private var silenceKeepaliveEnabled = false

    /**
     * Once true, new PCM is counted in slot 4 and dropped, and every wait loop exits. Only
     * preWarmPlaySessionBeforeStartRecord clears it.
     */
    @Volatile
    private var sendHalted = false

    /**
     * Set after a successful send or a clean pre-warm. closeSession ORs it with hadPlayWire to
     * decide needsStopControl, then resets it.
     */
    @Volatile
    private var playDownlinkNeedsStopControl = false

    /**
     * Also passed to the worker as externalPcmSource, so the worker drains this buffer directly
     * rather than a queue of its own.
     */
    private val dualLanePcm = ThfyDualLanePcmBuffer(HeadsetTtsDownlinkPolicy.THFY)
    private val playTuneProduction = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune
    /**
     * Always resolves to the production tune.
     */
    private val playTune get() = playTuneProduction

    /**
     * Acts only when the two lanes are not both active, the opposite lane holds inactive bytes for
     * this direction, and the total size trips backpressure. It then wakes the worker for at most
     * two ticks, and afterwards drops that stale lane if 160000 or more bytes remain and
     * backpressure still holds.
     */
    private suspend fun awaitStaleOppositeLaneCatchUpBeforeBackpressure(
        @AudioDirection audioDirection: String,
        incomingBytes: Int
    ) {
        if (dualLanePcm.bothLanesContextActive()) return
        val policy = HeadsetTtsDownlinkPolicy.THFY
        if (dualLanePcm.inactiveOppositeLaneBytesForIncoming(audioDirection) <= 0) return
        if (!policy.shouldBackpressureAppend(dualLanePcm.size())) return
        val waitStartedAt = SystemClock.elapsedRealtime()
        var catchUpTicks = 0
        // Bounded to two iterations. It ends early when sending is halted or the transmit gate
        // closes, and the final drop check still runs in that case.
        while (catchUpTicks < 2 &&
            !sendHalted &&
            mayTransmit()
        ) {
            val pending = dualLanePcm.size()
            val staleOpposite = dualLanePcm.inactiveOppositeLaneBytesForIncoming(audioDirection)
            // Rechecked every tick, because the worker may have drained the stale lane or the
            // total during the previous delay.
            if (staleOpposite <= 0 || !policy.shouldBackpressureAppend(pending)) break
            worker.ensureStarted()
            worker.updateQueuePendingBytes()
            // A refused wake is counted in drop slot 3; the data itself stays buffered.
            if (!worker.requestWake()) {
                dropCounters.incrementAndGet(3)
            }
            catchUpTicks++
            AppLog.warn(
                "AvHeadsetTtsDl",
                "thfyStaleOppositeCatchUp pendingWorkerBytes=$pending staleBytes=$staleOpposite" +
                    " incomingBytes=$incomingBytes audioDirection=$audioDirection tick=$catchUpTicks/2"
            )
            // Waits for the policy cadence tick, but never less than 40 ms. A 20 ms cadence
            // therefore waits 40 ms, and a 60 ms cadence waits 60 ms.
            delay(policy.effectiveCadenceTickIntervalMs().coerceAtLeast(40L))
        }
        val stillStalePending = dualLanePcm.inactiveOppositeLaneBytesForIncoming(audioDirection)
        val stillStaleTotal = dualLanePcm.size()
        // Both conditions are read fresh after the loop, so a lane that drained below the
        // threshold, or a total that fell under backpressure, keeps its data.
        if (stillStalePending >= 160000 &&
            policy.shouldBackpressureAppend(stillStaleTotal)
        ) {
            val dropped = dualLanePcm.dropInactiveOppositeLaneForIncoming(audioDirection)
            AppLog.info(
                "AvHeadsetTtsDl",
                "thfyStaleOppositeDropAfterCatchUp droppedBytes=$dropped pendingWorkerBytes=${dualLanePcm.size()}" +
                    " beforeDropPending=$stillStaleTotal waitedMs=${SystemClock.elapsedRealtime() - waitStartedAt}" +
                    " audioDirection=$audioDirection" +
                    " threshold=160000"
            )
        }
    }

    /**
     * Blocks the append without dropping anything. Waiting starts when shouldBackpressureAppend is
     * true and ends only when isBackpressureReleased is true, two separate policy checks that the
     * log reports as high and low water marks.
     */
    private suspend fun awaitAppendBackpressureIfNeeded(
        @AudioDirection audioDirection: String,
        incomingBytes: Int
    ) {
        val policy = HeadsetTtsDownlinkPolicy.THFY
        if (!policy.shouldBackpressureAppend(dualLanePcm.size())) return

        val waitStartedAt = SystemClock.elapsedRealtime()
        var nextLogAt = waitStartedAt
        var loggedWait = false

        // Unbounded while sending is allowed. If the gate closes or sending halts, the loop exits
        // and the caller appends even though the buffer is still over the limit.
        while (!sendHalted && mayTransmit()) {
            val pendingBytes = dualLanePcm.size()
            if (policy.isBackpressureReleased(pendingBytes)) break

            worker.ensureStarted()
            worker.updateQueuePendingBytes()
            if (!worker.requestWake()) {
                dropCounters.incrementAndGet(3)
            }

            val now = SystemClock.elapsedRealtime()
            // nextLogAt starts at waitStartedAt, so the first iteration logs at once; later logs
            // come at most every 500 ms.
            if (now >= nextLogAt) {
                loggedWait = true
                AppLog.warn(
                    "AvHeadsetTtsDl",
                    "thfyAppendBackpressureHold pendingWorkerBytes=$pendingBytes" +
                        " high=${policy.backpressureHighWaterBytes} low=${policy.backpressureLowWaterBytes}" +
                        " incomingBytes=$incomingBytes audioDirection=$audioDirection" +
                        " waitedMs=${now - waitStartedAt} mode=WAIT_NO_DROP"
                )
                nextLogAt = now + APPEND_BACKPRESSURE_LOG_INTERVAL_MS
            }
            // Fixed 40 ms poll, unlike the cadence-based delay in the stale catch-up.
            delay(40L)
        }

        // The release line is logged only when a hold line was logged, so quick passes stay
        // silent.
        if (loggedWait) {
            AppLog.warn(
                "AvHeadsetTtsDl",
                "thfyAppendBackpressureRelease pendingWorkerBytes=${dualLanePcm.size()}" +
                    " waitedMs=${SystemClock.elapsedRealtime() - waitStartedAt} mode=WAIT_NO_DROP"
            )
        }
    }

    /**
     * Sampled through HeadsetTtsDownlinkLogPolicy using the next packet number and overSoftMax.
     * Remainders are taken modulo 640, one 20 ms frame of 16 kHz 16-bit mono; for example 1000 raw
     * bytes gives rawRem20ms=360.
     */
    private fun logLaneAppendTrace(
        result: ThfyDualLaneAppendResult,
        raw: ByteArray,
        gained: ByteArray
    ) {
        val packetSeq = sendChunkSeq.get() + 1L
        if (!HeadsetTtsDownlinkLogPolicy.shouldLogPacket(packetSeq, result.overSoftMax)) return
        val rawSummary = HeadsetTtsPcmDebug.summarize(raw)
        val gainedSummary = HeadsetTtsPcmDebug.summarize(gained)
        AppLog.info(
            "HeadsetTtsPcmTrace",
            "stage=lane_append scene=thfy lane=${result.lane} rawBytes=${raw.size} gainedBytes=${gained.size}" +
                " rawOdd=${raw.size % 2 != 0} gainedOdd=${gained.size % 2 != 0}" +
                " rawRem20ms=${raw.size % 640}" +
                " gainedRem20ms=${gained.size % 640}" +
                " appendedMonoBytes=${result.appendedMonoBytes} dlPending=${result.dlPendingMonoBytes}" +
                " ulPending=${result.ulPendingMonoBytes} pendingWorkerBytes=${result.pendingWorkerBytes}" +
                " overSoftMax=${result.overSoftMax}" +
                " rawCrc32=${rawSummary.crc32} gainedCrc32=${gainedSummary.crc32}" +
                " rawZeroPermille=${rawSummary.zeroRatioPermille} gainedZeroPermille=${gainedSummary.zeroRatioPermille}"
        )
    }

    /**
     * Used when the gate is closed after the append. The PCM stays in dualLanePcm and the worker
     * is still started and woken, so it can send once the gate opens.
     */
    private fun enqueueLaneAwaitingEmitGate(
        result: ThfyDualLaneAppendResult,
        @AudioDirection audioDirection: String
    ) {
        lastPcmEnqueuedAtMs.set(SystemClock.elapsedRealtime())
        worker.ensureStarted()
        worker.updateQueuePendingBytes()
        if (!worker.requestWake()) {
            dropCounters.incrementAndGet(3)
        }
        AppLog.warn(
            "AvHeadsetTtsDl",
            "thfy TTS buffered pre-StartRecordAck pendingWorkerBytes=${result.pendingWorkerBytes}" +
                " dlMono=${result.dlPendingMonoBytes} ulMono=${result.ulPendingMonoBytes}" +
                " audioDirection=$audioDirection"
        )
    }

    /**
     * Wires the worker to this lane's state through callbacks. createSession builds the same
     * session configuration as preWarmPlaySessionBeforeStartRecord, so either path can create the
     * session the other reuses.
     */
    private fun buildWorker(): HeadsetTtsDownlinkWorker {
        return HeadsetTtsDownlinkWorker(
            policy = HeadsetTtsDownlinkPolicy.THFY,
            queuePendingBytes = queuePendingBytes,
            sendChunkSeq = sendChunkSeq,
            runtime = { deps.runtime() },
            mayTransmit = { mayTransmit() },
            sessionGate = deps.sessionGate,
            getSession = { playDownlinkSession },
            setSession = { playDownlinkSession = it },
            createSession = { h, snap ->
                HeadsetPcmPlayControlSession(
                    playAudioHandler = h,
                    transMode = snap.sessionRecordScene.transMode,
                    sampleRate = SAMPLE_HZ,
                    frameDurationMs = FRAME_DURATION_MS,
                    tune = playTuneForWire(),
                    playAudioIdRef = playWireSnRef,
                    mayTransmit = { mayTransmit() },
                    shouldContinue = { deps.playControlShouldContinue() },
                    scene = "thfy",
                    sharedWireCadence = deps.sharedWireCadence
                )
            },
            getPlayTune = { playTuneForWire() },
            onSendSuccess = {
                playDownlinkNeedsStopControl = true
                enableSilenceKeepaliveAndWake()
            },
            onTransportSendFailed = { haltDownlinkTransportLoss("transport lost") },
            setStreamEndFlushActive = { streamEndFlushActive.set(it) },
            lastRealTtsEnqueuedAtMs = { lastPcmEnqueuedAtMs.get() },
            coordinatorOwnsSegmentIdle = {
                deps.thfyCoordinatorOwnsSegmentIdle() || streamEndFlushActive.get()
            },
            allowPipelinePreEncode = false,
            resolveEncodeRouteKey = { dualLanePcm.lastTakeEncoderRouteKey() },
            beforeEncodeInSession = { session, batch, freshSession ->
                if (!freshSession && batch.any { it.first.isNotEmpty() }) {
                    // Skipped on a fresh session or a batch of only empty chunks. Only routes that
                    // are both pending and present in this batch are reset; others stay pending.
                    // For example, pending {a,b} with batch routes {b} resets b and leaves a.
                    val routeKeys = batch.mapNotNull { it.second }.toSet()
                    // The lock covers only the set update; the encoder resets run after it is
                    // released.
                    val pending = synchronized(pendingSegmentEncoderResetLock) {
                        val snapshot = pendingSegmentEncoderResetRoutes.toMutableSet()
                        snapshot.retainAll(routeKeys)
                        pendingSegmentEncoderResetRoutes.removeAll(snapshot)
                        snapshot
                    }
                    for (routeKey in pending) {
                        session.resetSessionOpusEncoder(routeKey, "thfy_req_switch")
                    }
                }
            },
            externalPcmSource = dualLanePcm,
            silenceKeepaliveActive = { silenceKeepaliveEnabled },
            silenceKeepalivePaused = {
                streamEndFlushActive.get() || deps.thfyCoordinatorOwnsSegmentIdle()
            }
        )
    }

    /**
     * Built on first use by any method, so ensureStarted and requestWake always act on this single
     * instance.
     */
    private val worker: HeadsetTtsDownlinkWorker by lazy { buildWorker() }

    /**
     * Combines the local halt flag with the shared transmit gate; the worker and the session call
     * it through lambdas.
     */
    private fun mayTransmit(): Boolean {
        return !sendHalted && deps.audioDataTransMayContinue()
    }

    /**
     * Rebuilt on every call, so a change to the detailed-logging flag reaches the next session or
     * close without rebuilding the lane.
     */
    private fun playTuneForWire(): HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune {
        return HeadsetTtsDownlinkPolicy.THFY.playTuneAlignedForWire(
            playTune.copy(detailedLoggingEnabled = HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled)
        )
    }

    /**
     * Clears both lanes; this is the call closeSession makes at the very end.
     */
    private fun clearFifoAndWarnOrphanMonoCarry() {
        dualLanePcm.clear()
    }

    /**
     * Returns early when no bytes or tail sample are pending or there is no play handler. Unless
     * forced, it also defers while the gate is closed; otherwise it runs a FULL stream-end flush
     * through the worker.
     */
    private suspend fun flushRemoteFifoTailToHeadset(forceDespiteEmitGate: Boolean = false) {
        if (dualLanePcm.size() == 0 && !dualLanePcm.hasPendingTailSample()) return
        if (deps.runtime().playAudioHandler == null) return
        if (!forceDespiteEmitGate && !mayTransmit()) {
            AppLog.warn(
                "AvHeadsetTtsDl",
                "thfy close flushTail deferred: gate closed fifoBytes=${dualLanePcm.size()}"
            )
            return
        }
        val result = worker.awaitStreamEndFlush(
            traceLabel = "thfy close dir=",
            mode = StreamEndFlushMode.FULL
        )
        AppLog.info(
            "AvHeadsetTtsDl",
            "thfy flushStreamTail close alignedChunks=${result.alignedChunks} tailOk=${result.tailOk}" +
                " fifoRemain=${result.fifoRemainBytes} pendingTail=${result.pendingTail} deferred=${result.deferred}"
        )
    }

    /**
     * Decides per WebSocket chunk whether a route needs an encoder reset; closeSession resets it.
     */
    private val segmentEncoderResetTracker = ThfyTtsSegmentEncoderResetTracker()
    /**
     * Zero means no chunk has been seen yet, so the first gap is reported as -1.
     */
    private var lastWsMetaAtMs = 0L
    /**
     * Read and written only while holding pendingSegmentEncoderResetLock, by onWsTtsPcm, the
     * worker's beforeEncodeInSession and closeSession.
     */
    private val pendingSegmentEncoderResetRoutes = mutableSetOf<String>()
    private val pendingSegmentEncoderResetLock = Any()
    
    /**
     * Handles chunk metadata only; no PCM is touched. A null direction becomes an empty string and
     * is skipped. Example gap: a previous chunk at 1000 ms and this one at 1250 ms gives
     * gapMs=250.
     */
    fun onWsTtsPcm(meta: HeadsetTtsWsChunkMeta) {
        if (!shouldRouteToTws(meta.audioDirection ?: "")) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "thfy wsAudio skip invalid dir=${meta.audioDirection} reqId=${meta.reqId}"
            )
            return
        }
        val nowMs = SystemClock.elapsedRealtime()
        val gapMs = if (lastWsMetaAtMs > 0L) nowMs - lastWsMetaAtMs else -1L
        lastWsMetaAtMs = nowMs
        // A null route key means the tracker asks for no reset.
        val routeKey = segmentEncoderResetTracker.onWsAudio(
            reqId = meta.reqId,
            audioDirection = meta.audioDirection,
            gapSinceLastWsMs = gapMs
        ) ?: return
        synchronized(pendingSegmentEncoderResetLock) {
            pendingSegmentEncoderResetRoutes.add(routeKey)
        }
        AppLog.info(
            "AvHeadsetTtsDl",
            "thfy segment encoder reset pending dir=${meta.audioDirection} routeKey=$routeKey reqId=${meta.reqId}"
        )
    }

    /**
     * THFY TTS PCM 入口：背压等待、按方向增益后写入双路缓冲，再交给下行 Worker。
     */
    suspend fun playTtsPcmToHeadset(
        pcm: ByteArray,
        @AudioDirection audioDirection: String
    ): Result<Unit> {
        // Every path returns success. Drops are recorded only in dropCounters and logs, never
        // reported to the caller.
        if (audioDirection.isEmpty()) {
            AppLog.warn(LOG_THFY_PLAY, "playThfyTtsPcmToHeadset skip: audioDirection empty")
            return Result.success(Unit)
        }
        if (pcm.isEmpty()) return Result.success(Unit)
        val normalized = PcmUtils.normalizeDirection(audioDirection)
        if (!shouldRouteToTws(normalized)) {
            AppLog.info(LOG_THFY_PLAY, "playThfyTtsPcmToHeadset skip invalid audioDirection=$audioDirection")
            return Result.success(Unit)
        }
        // With no handler, nothing is buffered and the drop is counted in slot 1.
        val handler = deps.runtime().playAudioHandler
        if (handler == null) {
            dropCounters.incrementAndGet(1)
            return Result.success(Unit)
        }
        if (sendHalted) {
            dropCounters.incrementAndGet(4)
            return Result.success(Unit)
        }
        // Stale catch-up runs first because it can drop the idle opposite lane, which may bring
        // the total under the limit the general wait checks.
        awaitStaleOppositeLaneCatchUpBeforeBackpressure(normalized, pcm.size)
        awaitAppendBackpressureIfNeeded(normalized, pcm.size)
        // The gain is chosen from the normalized direction; anything other than DL or UL is scaled
        // by 1.0.
        val gainDirection = PcmUtils.normalizeDirection(normalized)
        val gainedPcm = PcmUtils.scalePcm16(
            pcm,
            when (gainDirection) {
                "DL" -> PcmUtils.dlGain
                "UL" -> PcmUtils.ulGain
                else -> 1.0f
            }
        )
        val appendResult = dualLanePcm.append(normalized, gainedPcm)
        // The raw and gained copies are both passed so the trace can compare their sizes, CRCs and
        // zero ratios.
        logLaneAppendTrace(appendResult, pcm, gainedPcm)
        // Rechecked after the suspending waits, because the gate may have closed while waiting.
        if (!mayTransmit()) {
            enqueueLaneAwaitingEmitGate(appendResult, normalized)
            return Result.success(Unit)
        }
        deps.logInvokePreflight("thfy", pcm.size, normalized, handler, playDownlinkSession)
        dispatchLaneToWorker()
        return Result.success(Unit)
    }

    /**
     * Starts the worker before stamping the time and refreshing the byte count, so the wake
     * reaches a running worker.
     */
    private fun dispatchLaneToWorker() {
        worker.ensureStarted()
        lastPcmEnqueuedAtMs.set(SystemClock.elapsedRealtime())
        worker.updateQueuePendingBytes()
        if (!worker.requestWake()) {
            dropCounters.incrementAndGet(3)
        }
    }

    /**
     * A TAIL_ONLY flush that first asks the buffer to prefer draining this direction's lane.
     * Partial-tail padding is deferred for every reason except gap_idle_tail_timeout; for example
     * "manual" defers and gap_idle_tail_timeout pads now.
     */
    suspend fun flushStreamTailToHeadset(@AudioDirection audioDirection: String, reason: String = "manual") {
        val normalized = PcmUtils.normalizeDirection(audioDirection)
        if (!shouldRouteToTws(normalized)) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "thfy flushStreamTail skip invalid dir=$audioDirection reason=$reason"
            )
            return
        }
        val deferPartialTailPadding = reason != "gap_idle_tail_timeout"
        dualLanePcm.preferDrainLane(normalized)
        val result = worker.awaitStreamEndFlush(
            traceLabel = "thfy dir=$normalized reason=$reason",
            mode = StreamEndFlushMode.TAIL_ONLY,
            deferPartialTailPadding = deferPartialTailPadding
        )
        AppLog.info(
            "AvHeadsetTtsDl",
            "thfy flushStreamTail dir=$normalized reason=$reason deferPartialTailPadding=$deferPartialTailPadding" +
                " alignedChunks=${result.alignedChunks} tailOk=${result.tailOk}" +
                " fifoRemain=${result.fifoRemainBytes} pendingTail=${result.pendingTail} deferred=${result.deferred}"
        )
    }

    /**
     * StartRecord 前预建播放会话并建立播控、预热。
     */
    suspend fun preWarmPlaySessionBeforeStartRecord(
        snap: AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot
    ): PlayControlPreWarmResult {
        // Clears a halt left by an earlier closeSession, so this lane can send again in the new
        // recording.
        sendHalted = false
        // With no handler, nothing is built and the result is ok.
        val handler = snap.playAudioHandler ?: return PlayControlPreWarmResult.ok()
        // Reuses a session the worker may already have created; otherwise it builds and stores one
        // while holding the same gate.
        val session =
            deps.sessionGate.withLock {
                playDownlinkSession
                    ?: HeadsetPcmPlayControlSession(
                        playAudioHandler = handler,
                        transMode = snap.sessionRecordScene.transMode,
                        sampleRate = SAMPLE_HZ,
                        frameDurationMs = FRAME_DURATION_MS,
                        tune = playTuneForWire(),
                        playAudioIdRef = playWireSnRef,
                        mayTransmit = { mayTransmit() },
                        shouldContinue = { deps.playControlShouldContinue() },
                        scene = "thfy",
                        sharedWireCadence = deps.sharedWireCadence
                    ).also { playDownlinkSession = it }
            }
        // After the lock, a replaced handler or a stop request returns a failed result. The
        // session just stored stays in place for closeSession to release.
        if (deps.runtime().playAudioHandler !== handler || !deps.playControlShouldContinue()) return PlayControlPreWarmResult(false)
        val prewarm = session.establishPlayControlAndWarmupIfNeeded()
        // Only a pre-warm that proceeds with no explicit failure marks play control as needing a
        // stop at close.
        if (prewarm.proceedToStartRecord && !prewarm.hasExplicitFailure) {
            playDownlinkNeedsStopControl = true
        }
        AppLog.info(
            "AvHeadsetTtsDl",
            "headsetTtsEarlyPlayControl scene=thfy" +
                " recordStartedWarmupOk=${prewarm.proceedToStartRecord}" +
                " explicitFailureCode=${prewarm.explicitFailureCode}"
        )
        return prewarm
    }

    /**
     * Refused once halted or when the gate is still closed; otherwise keepalive is turned on and
     * the wake result is returned.
     */
    fun onAudioDataTransGateOpened(): Boolean {
        if (sendHalted || !mayTransmit()) return false
        return enableSilenceKeepaliveAndWake()
    }

    /**
     * Same gate checks and effect as onAudioDataTransGateOpened.
     */
    fun onBroadcastGateProgress(): Boolean {
        if (sendHalted || !mayTransmit()) return false
        return enableSilenceKeepaliveAndWake()
    }

    /**
     * Keepalive stays enabled until transport loss or close.
     */
    private fun enableSilenceKeepaliveAndWake(): Boolean {
        silenceKeepaliveEnabled = true
        worker.ensureStarted()
        return worker.requestWake()
    }

    /**
     * Pauses rather than halts: it does not set sendHalted and keeps the buffered PCM. It only
     * stops keepalive and discards pending wake signals. It does nothing once closeSession has
     * halted.
     */
    private suspend fun haltDownlinkTransportLoss(reason: String) {
        if (sendHalted) return
        silenceKeepaliveEnabled = false
        val wakeDropped = worker.discardWakeSignals()
        AppLog.warn(
            "AvHeadsetTtsDl",
            "headsetTtsTransportPause scene=thfy reason=$reason wakeDropped=$wakeDropped fifoRemain=${dualLanePcm.size()} dlMono=${dualLanePcm.dlPendingMonoBytes()} ulMono=${dualLanePcm.ulPendingMonoBytes()}"
        )
    }

    /**
     * Returns the stop result from finishPlayDownlinkAtController, or true when there is no
     * handler. The flushTailToHeadset flag only affects logging, because local PCM is always
     * discarded.
     */
    suspend fun closeSession(
        flushTailToHeadset: Boolean = false,
        playHandlerOverride: AudioPlayHandler? = null
    ): Boolean {
        silenceKeepaliveEnabled = false
        // Set before any suspension, so concurrent appends drop and the wait loops exit.
        sendHalted = true
        val fifoSize = dualLanePcm.size()
        val pendingTail = dualLanePcm.hasPendingTailSample()
        dualLanePcm.clear()
        queuePendingBytes.set(0L)
        if (fifoSize > 0 || pendingTail || flushTailToHeadset) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "headsetTtsCloseDropLocalFifo scene=thfy fifoBytes=$fifoSize pendingTail=$pendingTail" +
                    " flushTailRequested=$flushTailToHeadset"
            )
        }
        val wakeDropped = worker.discardWakeSignals()
        if (wakeDropped > 0) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "headsetTtsClose scene=thfy haltDownlinkSend=true wakeSignalsDropped=$wakeDropped"
            )
        }
        // The override lets a caller finish play control on a handler that the runtime no longer
        // holds.
        val handler = playHandlerOverride ?: deps.runtime().playAudioHandler
        val tune = playTuneForWire()
        val hadPlayWire = playWireSnRef.v != 0.toUShort()
        // Play control is stopped when a send or pre-warm happened, or when a wire id is still
        // set, even if the flag was never raised.
        val needPlayControlStop = playDownlinkNeedsStopControl || hadPlayWire
        // Takes the session and clears the field under the gate, so the worker cannot fetch it
        // afterwards.
        val session = deps.sessionGate.withLock { playDownlinkSession.also { playDownlinkSession = null } }
        var requestedPlayControlStop = true
        if (handler != null) {
            // Only ever switches the handler's debug flag on; it is not switched off here.
            if (tune.debugLogPlayServiceRequestWireBytes) {
                handler.debugLogPlayServiceRequestWireBytes = true
            }
            requestedPlayControlStop = HeadsetPcmPlayControlDownlink.finishPlayDownlinkAtController(
                playHandler = handler,
                playIdRef = playWireSnRef,
                tune = tune.copy(),
                scene = "thfy",
                needsStopControl = needPlayControlStop
            )
        } else {
            AppLog.warn(
                "AvHeadsetTtsDl",
                "closeThfySession: playAudioHandler=null sn=${playWireSnRef.v} needsStopControl=$needPlayControlStop sessionNull=${session == null}"
            )
        }
        // Reset whether or not a handler was present, so the next session starts without a stale
        // stop request.
        playDownlinkNeedsStopControl = false
        if (session != null) {
            // close errors are swallowed so that the buffer clear and tracker reset below still
            // run.
            try {
                session.close(true)
            } catch (_: Throwable) {
                // session 关闭异常忽略
            }
        } else if (needPlayControlStop && handler != null) {
            AppLog.info(
                "AvHeadsetTtsDl",
                "closeThfySession: session 指针为空，已在宿主侧 finishPlayDownlink sn=${playWireSnRef.v}"
            )
        }
        // Cleared a second time to drop PCM appended while close was suspended.
        clearFifoAndWarnOrphanMonoCarry()
        segmentEncoderResetTracker.reset()
        synchronized(pendingSegmentEncoderResetLock) { pendingSegmentEncoderResetRoutes.clear() }
        return requestedPlayControlStop
    }

    /**
     * True while play control still needs a stop or a wire id remains set; closeSession clears the
     * flag.
     */
    val hasPendingTeardown: Boolean
        get() = playDownlinkNeedsStopControl || playWireSnRef.v != 0.toUShort()

    companion object {
        private const val LOG_THFY_PLAY = "AvThfyTts"
        private const val APPEND_BACKPRESSURE_LOG_INTERVAL_MS = 500L
        // With 20 ms frames of 16-bit mono, one frame is 16000 × 0.02 × 2 = 640 bytes.
        private const val SAMPLE_HZ = 16000
        private const val FRAME_DURATION_MS = 20L

        /** 与生产 tune 对齐。 */
        val PLAY_CONTROL_START_CH: Int get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.startCh
        val OPUS_PACKET_LOSS_PERC: Int
            get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.opusPacketLossPerc ?: 0
        val POST_PLAY_CONTROL_WARMUP_DELAY_MS: Long
            get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.postPlayControlWarmupDelayMs
        val POST_PLAY_CONTROL_WARMUP_EXTRA_MS_WHEN_ACK_SKIPPED: Long
            get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune
                .postPlayControlWarmupExtraMsWhenPlayControlAckSkipped
        val DOWNLINK_OPUS_BATCH_SIZE: Int
            get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.downlinkOpusBatchSize
        val REUSE_SESSION_OPUS_ENCODER: Boolean
            get() = ThfyHeadsetTtsDownlinkDefaults.productionPlayTune.reuseSessionOpusEncoder

        // Normalizes before comparing, so any input that normalizes to DL or UL is accepted and
        // everything else is rejected.
        fun shouldRouteToTws(@AudioDirection audioDirection: String): Boolean {
            return when (PcmUtils.normalizeDirection(audioDirection)) {
                "DL", "UL" -> true
                else -> false
            }
        }
    }
}
