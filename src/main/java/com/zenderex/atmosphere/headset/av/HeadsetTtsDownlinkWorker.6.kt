package com.zenderex.atmosphere.headset.av

import com.galtavo.transaient.ServiceHub
import app.utils.j0_2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

/**
 * 统一耳机 TTS 下行 worker：
 * 1. 串行消费 cadence wake、stream-end flush
 * 2. 统一实现“发送 cadence PCM/补静音 -> 写入耳机 play-control”
 */
class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val runtime: () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    private val mayTransmit: () -> Boolean,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val getPlayTune: () -> HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune,
    private val silenceKeepaliveActive: () -> Boolean,
    private val silenceKeepalivePaused: () -> Boolean,
) {
    private val queuePendingBytes = AtomicLong(0L)

    private val pcmSource = HeadsetTtsWorkerPcmSource(policy)
    private val intentQueue = Channel<HeadsetTtsDownlinkWorkerIntent>(capacity = TTS_INTENT_CAPACITY)
    /**
     * wake 合并：已有 wake 排队时不再重复入队。
     * 竞态说明：某 intent 已被 [intentQueue] 消费并即将执行时，[requestWake] 可能再次入队同类 wake；至多多一轮 [processCadenceWake]，安全可接受。
     */
    private val cadenceWakeQueued = AtomicBoolean(false)
    @Volatile
    private var deferredStreamEndTailFlush = false
    @Volatile
    private var workerStarted = false
    /** 避免对同一 cadence/batch 组合刷屏 WARN */
    @Volatile private var loggedCadenceBatchMismatch = false
    private val flushCoalesceMutex = Mutex()
    @Volatile
    private var inFlightStreamEndFlush: CompletableDeferred<StreamEndFlushResult>? = null

    /** 仅记录首次原因，避免每个 tick 刷屏 */
    @Volatile
    private var lastKeepaliveBlockedReason: String? = null

    private fun shouldEmitSilenceKeepaliveThisTick(): Boolean {
        // A deferred tail flush blocks keepalive before the session is even read.
        if (deferredStreamEndTailFlush) {
            logKeepaliveBlockedIfNeeded("deferred_stream_end_tail_flush")
            return false
        }
        val session = getSession() ?: run {
            logKeepaliveBlockedIfNeeded("session_null")
            return false
        }
        val active = silenceKeepaliveActive()
        val paused = silenceKeepalivePaused()
        val playControlEstablished = session.isPlayControlEstablished()
        val sessionPendingOpus = session.hasPendingOpusFrames()
        val sessionPendingFullBatch = session.hasPendingFullBatch()
        val queueSize = pcmSource.size()
        val queuePendingTailSample = pcmSource.hasPendingTailSample()
        val ok = HeadsetTtsSilencePcm.shouldEmitCadenceKeepaliveTick(
            silenceKeepaliveActive = active,
            silenceKeepalivePaused = paused,
            playControlEstablished = playControlEstablished,
            sessionPendingOpus = sessionPendingOpus,
            sessionPendingFullBatch = sessionPendingFullBatch,
            queueSize = queueSize,
            queuePendingTailSample = queuePendingTailSample,
        )
        if (ok) {
            // Cleared so the next blocked stretch logs its reason again.
            lastKeepaliveBlockedReason = null
            return true
        }
        // The first failing condition in this order is logged. "unknown" means none of these flags
        // is set, yet the helper still refused.
        val reason = when {
            !active -> "keepalive_disabled"
            paused -> "keepalive_paused"
            !playControlEstablished -> "play_not_established"
            sessionPendingOpus -> "pending_opus"
            sessionPendingFullBatch -> "pending_full_batch"
            queueSize > 0 -> "fifo_not_empty"
            queuePendingTailSample -> "pending_tail_sample"
            else -> "unknown"
        }
        logKeepaliveBlockedIfNeeded(
            reason = reason,
            queueSize = queueSize,
            queuePendingTailSample = queuePendingTailSample,
            sessionPendingOpus = sessionPendingOpus,
            sessionPendingFullBatch = sessionPendingFullBatch,
        )
        return false
    }

    private fun shouldScheduleNextCadenceWake(
        sessionPendingOpus: Boolean,
    ): Boolean {
        // A null session counts as not established and as having no pending full batch.
        val session = getSession()
        return HeadsetTtsSilencePcm.shouldScheduleCadenceWakeForKeepalive(
            mayTransmit = mayTransmit(),
            playHandlerReady = runtime().playAudioHandler != null,
            queueSize = pcmSource.size(),
            sessionPendingOpus = sessionPendingOpus,
            silenceKeepaliveActive = silenceKeepaliveActive(),
            silenceKeepalivePaused = silenceKeepalivePaused(),
            playControlEstablished = session?.isPlayControlEstablished() == true,
            keepaliveSessionPendingFullBatch = session?.hasPendingFullBatch() == true,
            queuePendingTailSample = pcmSource.hasPendingTailSample(),
        )
    }

    enum class CadenceTickResult {
        IDLE,
        SENT,
        FAILED,
    }

    private fun summarizeRoutePlan(routeChunks: List<Pair<*, *>>): String {
        // Example: [(320, a), (160, b)] gives "320:a|160:b".
        if (routeChunks.isEmpty()) return "empty"
        return routeChunks.joinToString(separator = "|") { (routeBytes, lane) ->
            "$routeBytes:$lane"
        }
    }

    private fun warnCadenceBatchMismatchIfNeeded() {
        if (loggedCadenceBatchMismatch) return
        val batch = getPlayTune().downlinkOpusBatchSize
        if (policy.isCadenceAlignedWithOpusBatch(batch)) return
        // Set before logging, so the mismatch warns once per worker.
        loggedCadenceBatchMismatch = true
        AppLog.logger.w(
            "AvHeadsetTtsDl",
            "headsetTtsCadenceBatchMismatch scene=${policy.scene} cadenceFramesPerTick=${policy.effectiveCadenceFramesPerTick()} " +
                "downlinkOpusBatchSize=$batch frameDurationMs=${policy.frameDurationMs} " +
                "（cadence 覆盖 PCM 时长须与 Opus 批时长一致，否则 Δwire/fn 错位）",
        )
    }

    private suspend fun workerLoop() {
        // Intents run one at a time, so a cadence wake and a stream-end flush never overlap.
        while (coroutineContext.isActive) {
            when (val intent = intentQueue.receive()) {
                HeadsetTtsDownlinkWorkerIntent.CadenceWake -> {
                    processCadenceWake()
                }
                is HeadsetTtsDownlinkWorkerIntent.StreamEndFlush -> {
                    processStreamEndFlush(intent)
                }
            }
        }
    }

    /**
     * 流尾 flush 统一入口：通过 intent 串行执行，并发请求合并为同一个 completion。
     */
    suspend fun awaitStreamEndFlush(
        traceLabel: String,
        mode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean,
    ): StreamEndFlushResult {
        val completion = flushCoalesceMutex.withLock {
            // Concurrent callers share one pending completion, so a joining caller gets the result
            // of the flush already queued with the first caller's traceLabel, mode and
            // deferPartialTailPadding, not its own.
            inFlightStreamEndFlush?.takeUnless { it.isCompleted }?.let { return@withLock it }
            CompletableDeferred<StreamEndFlushResult>().also { completion ->
                inFlightStreamEndFlush = completion
                // trySend never suspends, so the mutex is never held across a wait on a full
                // channel.
                val posted = intentQueue.trySend(
                    HeadsetTtsDownlinkWorkerIntent.StreamEndFlush(
                        traceLabel,
                        mode,
                        deferPartialTailPadding,
                        completion,
                    ),
                )
                // A full or closed queue completes at once with a deadline result and clears the
                // in-flight slot, so the next call posts a fresh intent instead of joining a dead
                // one.
                if (posted.isFailure) {
                    completion.complete(
                        StreamEndFlushResult(
                            sentCadenceFrames = 0,
                            watermarkPass = false,
                            pendingFrames = pcmSource.size(),
                            tailSample = pcmSource.hasPendingTailSample(),
                            flushDeadline = true,
                        ),
                    )
                    inFlightStreamEndFlush = null
                }
            }
        }
        // Awaiting outside the lock lets later callers join this completion while the worker runs
        // it.
        return completion.await()
    }

    /**
     * 丢弃已排队的 wake 与 flush intent。
     * @return 丢弃的 intent 数量；未完成的 flush completion 以 deadline 结果完成，避免调用方悬挂。
     */
    suspend fun discardWakeSignals(): Int {
        // Cleared before draining, so a requestWake racing with the drain can enqueue again
        // instead of seeing a stale "already queued" flag.
        cadenceWakeQueued.set(false)
        var discarded = 0
        while (true) {
            when (val intent = intentQueue.tryReceive().getOrNull()) {
                null -> break
                HeadsetTtsDownlinkWorkerIntent.CadenceWake -> discarded++
                is HeadsetTtsDownlinkWorkerIntent.StreamEndFlush -> {
                    discarded++
                    if (!intent.completion.isCompleted) {
                        intent.completion.complete(
                            StreamEndFlushResult(
                                sentCadenceFrames = 0,
                                watermarkPass = false,
                                pendingFrames = pcmSource.size(),
                                tailSample = pcmSource.hasPendingTailSample(),
                                flushDeadline = true,
                            ),
                        )
                    }
                }
            }
        }
        // The worker may already have taken this flush off the queue and be running it. Completing
        // it here releases the waiters now. Any later complete from the worker is ignored, because
        // a CompletableDeferred completes only once.
        flushCoalesceMutex.withLock {
            val pending = inFlightStreamEndFlush
            if (pending != null && !pending.isCompleted) {
                pending.complete(
                    StreamEndFlushResult(
                        sentCadenceFrames = 0,
                        watermarkPass = false,
                        pendingFrames = pcmSource.size(),
                        tailSample = pcmSource.hasPendingTailSample(),
                        flushDeadline = true,
                    ),
                )
            }
            // Cleared even when already completed, so the next awaitStreamEndFlush always posts a
            // new intent.
            inFlightStreamEndFlush = null
        }
        return discarded
    }

    fun ensureStarted() {
        if (workerStarted) return
        workerStarted = true
        ServiceHub.appScope().launch(j0_2.b) {
            workerLoop()
        }
    }

    /** 已有 wake 排队时直接视为成功；入队失败时撤销排队标记。 */
    fun requestWake(): Boolean {
        // Only the caller that flips false to true enqueues. Others report success because a wake
        // is already pending.
        if (!cadenceWakeQueued.compareAndSet(false, true)) return true
        val posted = intentQueue.trySend(HeadsetTtsDownlinkWorkerIntent.CadenceWake).isSuccess
        if (!posted) {
            // Reset on failure, or no later wake could ever be enqueued.
            cadenceWakeQueued.set(false)
        }
        return posted
    }

    fun updateQueuePendingBytes() {
        queuePendingBytes.set(pcmSource.size().toLong())
    }

}
