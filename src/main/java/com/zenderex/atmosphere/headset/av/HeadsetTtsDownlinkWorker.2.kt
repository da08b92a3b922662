package com.zenderex.atmosphere.headset.av

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

internal class HeadsetTtsDownlinkWorker(
    private val runtime: (() -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot),
    private val mayTransmit: () -> Boolean,
    private val policy: HeadsetTtsDownlinkPolicy,
    private val getSession: (() -> HeadsetPcmPlayControlSession?),
    private val pcmSource: HeadsetTtsWorkerPcmSource,
) {
    @Volatile private var deferredStreamEndTailFlush: Boolean = false

    @Volatile private var lastLoggedDrainBoost: Boolean? = null

    private val sessionGate: Mutex = Mutex()

    /**
     * Flushes buffered PCM at stream end. Returns deferred with the remaining FIFO and
     * pending-tail state when no play handler exists or transmission is gated, so the caller can
     * retry later.
     */
    private suspend fun executeStreamEndFlush(
        traceLabel: String,
        mode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean,
    ): StreamEndFlushResult {
        // Nothing is buffered, so the tail counts as resolved. The encoder's leftover Opus
        // remainder is still pushed out.
        if (pcmSource.size() == 0 && !pcmSource.hasPendingTailSample()) {
            flushPendingOpusMidSession()
            return StreamEndFlushResult(
                alignedChunksSent = 0,
                tailResolved = true,
                fifoBytesRemaining = 0,
                pendingTailRemaining = false,
            )
        }
        if (runtime().playAudioHandler == null) {
            AppLog.debug(TAG, "${policy.scene} streamEndFlush deferred trace=$traceLabel playHandler=null mode=$mode")
            return StreamEndFlushResult(
                alignedChunksSent = 0,
                tailResolved = false,
                fifoBytesRemaining = pcmSource.size(),
                pendingTailRemaining = pcmSource.hasPendingTailSample(),
                deferred = true,
            )
        }
        if (!mayTransmit()) {
            AppLog.debug(
                TAG,
                "${policy.scene} streamEndFlush deferred trace=$traceLabel gate closed fifoBytes=${pcmSource.size()} mode=$mode",
            )
            return StreamEndFlushResult(
                alignedChunksSent = 0,
                tailResolved = false,
                fifoBytesRemaining = pcmSource.size(),
                pendingTailRemaining = pcmSource.hasPendingTailSample(),
                deferred = true,
            )
        }

        var alignedSent = 0
        // FULL mode first drains the aligned backlog for at most 48 passes. Each pass re-checks
        // the gate, and a closed gate skips only that pass.
        if (mode == StreamEndFlushMode.FULL) {
            val stride = policy.bytesPer20msFrame.coerceAtLeast(1)
            repeat(STREAM_END_FLUSH_MAX_ALIGNED_CHUNKS) {
                if (!mayTransmit()) return@repeat
                val fifoBefore = pcmSource.size()
                alignedSent += drainAlignedBacklogForFlush()
                updateQueuePendingBytes()
                if (pcmSource.size() == 0 && !pcmSource.hasPendingTailSample()) {
                    // backlog fully drained; the remaining iterations still run
                }
            }
        }

        // The tail is always padded to a whole frame here. Its result alone decides tailResolved.
        val tailResolved =
            flushPartialTailOnlyForStreamEnd(
                padTailToFullFrame = true,
                tailOnlyMode = mode,
                deferPartialTailPadding = deferPartialTailPadding,
                traceLabel = traceLabel,
            )

        // This runs after the PCM sends so that any Opus remainder left by them goes out last.
        flushPendingOpusMidSession()
        updateQueuePendingBytes()
        val fifoAfter = pcmSource.size()
        val pendingAfter = pcmSource.hasPendingTailSample()
        return StreamEndFlushResult(
            alignedChunksSent = alignedSent,
            tailResolved = tailResolved,
            fifoBytesRemaining = fifoAfter,
            pendingTailRemaining = pendingAfter,
        )
    }

    /**
     * Retries a tail that flushPartialTailOnlyForStreamEnd deferred for cadence. It does nothing
     * unless that flag is set.
     */
    private suspend fun flushDeferredStreamEndTailAfterCadenceIfReady() {
        if (!deferredStreamEndTailFlush) return
        if (!mayTransmit()) return
        if (runtime().playAudioHandler == null) return
        val bytesPerFrame = policy.bytesPer20msFrame.coerceAtLeast(1)
        val fifoBytes = pcmSource.size()
        val pendingTail = pcmSource.hasPendingTailSample()
        val cadenceReady =
            pcmSource.hasCadenceBatch(
                policy.effectiveCadenceFramesPerTick(),
                policy.bytesPer20msFrame,
            )
        // Aligned frames are still waiting for cadence, so the flag stays set and the worker is
        // woken to try again.
        if (policy.shouldDeferStreamEndTailForCadence(fifoBytes, cadenceReady)) {
            requestWake()
            return
        }
        if (fifoBytes == 0 && !pendingTail) {
            deferredStreamEndTailFlush = false
            flushPendingOpusMidSession()
            return
        }
        AppLog.info(
            TAG,
            "headsetTtsDeferredTailFlush scene=${policy.scene} fifoBytes=$fifoBytes stride=$bytesPerFrame pendingTail=$pendingTail cadenceBatchAvailable=$cadenceReady",
        )
        val flushed =
            flushPartialTailOnlyForStreamEnd(
                padTailToFullFrame = true,
                tailOnlyMode = StreamEndFlushMode.TAIL_ONLY,
                deferPartialTailPadding = false,
                traceLabel = "deferred_after_cadence",
            )
        flushPendingOpusMidSession()
        updateQueuePendingBytes()
        // The flag stays set while a pending tail sample remains unsent, so the next wake retries
        // it.
        if (flushed || !pcmSource.hasPendingTailSample()) {
            deferredStreamEndTailFlush = false
        }
    }

    /**
     * Returns true when nothing is left to send or the chunk was sent. Returns false when the tail
     * is deferred, gated or held for padding.
     */
    private suspend fun flushPartialTailOnlyForStreamEnd(
        padTailToFullFrame: Boolean,
        tailOnlyMode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean,
        traceLabel: String,
    ): Boolean {
        // Clamped to at least 1 so the modulo below cannot divide by zero.
        val bytesPerFrame = policy.bytesPer20msFrame.coerceAtLeast(1)
        val fifoBytes = pcmSource.size()
        if (fifoBytes == 0 && !pcmSource.hasPendingTailSample()) return true
        val hasPendingTailSample = pcmSource.hasPendingTailSample()
        // With 640-byte frames, a FIFO of 1000 bytes leaves 1000 % 640 = 360 bytes of partial
        // tail.
        val hasPartialTailInFifo = hasPendingTailSample || fifoBytes % bytesPerFrame != 0
        val cadenceReady =
            pcmSource.hasCadenceBatch(
                policy.effectiveCadenceFramesPerTick(),
                policy.bytesPer20msFrame,
            )
        val shouldDefer = policy.shouldDeferStreamEndTailForCadence(fifoBytes, cadenceReady)
        val finalShortPacketAllowed =
            tailOnlyMode == StreamEndFlushMode.TAIL_ONLY &&
                !shouldDefer &&
                (fifoBytes > 0 || pcmSource.hasPendingTailSample())
        // Only this branch sets the deferred flag. The padding deferral below leaves it alone.
        if (tailOnlyMode == StreamEndFlushMode.TAIL_ONLY && shouldDefer) {
            deferredStreamEndTailFlush = true
            AppLog.debug(
                TAG,
                "headsetTtsStreamEndTailFlushSkip scene=${policy.scene} mode=$tailOnlyMode " +
                    "fifoBytes=$fifoBytes stride=$bytesPerFrame pendingTail=${pcmSource.hasPendingTailSample()} " +
                    "cadenceBatchAvailable=$cadenceReady hasPartialTail=$hasPartialTailInFifo " +
                    "(aligned backlog exists; defer tail until cadence drains)",
            )
            requestWake()
            return false
        }
        if (tailOnlyMode == StreamEndFlushMode.TAIL_ONLY && deferPartialTailPadding) {
            AppLog.debug(
                TAG,
                "headsetTtsStreamEndTailPadDeferred scene=${policy.scene} trace=$traceLabel " +
                    "fifoBytes=$fifoBytes stride=$bytesPerFrame pendingTail=${pcmSource.hasPendingTailSample()} " +
                    "(等待下一段 PCM 凑满 20ms，避免 gap_idle 把段首/段尾小片段补零)",
            )
            return false
        }
        if (!mayTransmit()) return false
        val pcm =
            if (tailOnlyMode == StreamEndFlushMode.TAIL_ONLY) {
                // With no cadence backlog, TAIL_ONLY sends everything left as one short final
                // packet. Otherwise it takes only the partial tail.
                if (finalShortPacketAllowed) pcmSource.drainAll()
                else pcmSource.takePartialTailForStreamEnd()
            } else {
                pcmSource.drainAll()
            }
        if (pcm == null) return true
        if (pcm.isEmpty()) return true
        // Route key, frame size and channel override come from the last take, so they must be read
        // after the drain above.
        val streamEndRouteKey = resolveRouteKeyForChunkIfNeeded(pcm)
        val streamEndPcmBytesPer20msFrame = pcmBytesPer20msFrameForLastTake()
        AppLog.debug(
            TAG,
            "headsetTtsStreamEndTailFlush scene=${policy.scene} mode=$tailOnlyMode tailBytes=${pcm.size} fifoRemain=${pcmSource.size()} padTail=$padTailToFullFrame finalShortPacket=$finalShortPacketAllowed",
        )
        return sendOneChunk(
            pcm = pcm,
            padTailToFullFrame = padTailToFullFrame,
            tickMs =
                cadenceTickMsForPartialPcm(
                    pcmBytes = pcm.size,
                    padTailToFullFrame = padTailToFullFrame,
                    pcmBytesPer20msFrame = streamEndPcmBytesPer20msFrame,
                ),
            routeKey = streamEndRouteKey,
            channelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
            pcmBytesPer20msFrame = streamEndPcmBytesPer20msFrame,
        )
    }

    private suspend fun flushPendingOpusMidSession() {
        // Session calls are serialized through sessionGate.
        sessionGate.withLock { getSession()?.flushPendingOpusRemainderMidSession() }
    }

    private fun logDrainBoostIfChanged(boost: Boolean, fifoBytes: Int, maxChunksPerWake: Int) {
        // Logs only when the state changes. The first call always logs because the stored value
        // starts as null.
        if (lastLoggedDrainBoost == boost) return
        lastLoggedDrainBoost = boost
        if (boost) {
            AppLog.debug(
                TAG,
                "headsetTtsDrainBoostOn scene=${policy.scene} fifoBytes=$fifoBytes softMax=${policy.softMaxFifoBytes} maxChunksPerWake=$maxChunksPerWake",
            )
        } else {
            AppLog.info(TAG, "headsetTtsDrainBoostOff scene=${policy.scene} fifoBytes=$fifoBytes")
        }
    }

    companion object {
        private const val TAG = "AvHeadsetTtsDl"
        private const val STREAM_END_FLUSH_MAX_ALIGNED_CHUNKS: Int = 48
    }
}
