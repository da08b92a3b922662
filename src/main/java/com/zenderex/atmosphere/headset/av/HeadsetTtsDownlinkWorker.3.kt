package com.zenderex.atmosphere.headset.av

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.instance.AppLog
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val runtime: () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    private val mayTransmit: () -> Boolean,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val setSession: (HeadsetPcmPlayControlSession?) -> Unit,
    private val getPlayTune: () -> HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune?,
    private val onTransportSendFailed: suspend () -> Unit,
    private val onWorkerWake: ((AudioPlayHandler) -> Unit)? = null,
    private val onWakeCycleComplete: ((queuePendingBytesZero: Boolean, pendingOpus: Boolean) -> Unit)? = null,
    private val lastRealTtsEnqueuedAtMs: () -> Long = { 0L },
    private val coordinatorOwnsSegmentIdle: () -> Boolean = { false },
    private val pcmSource: HeadsetTtsWorkerPcmSource,
    private val cadenceWakeQueued: AtomicBoolean,
) {
    // Result of one cadence tick: nothing to send, one chunk sent, or the send failed.
    enum class CadenceTickResult {
        IDLE,
        SENT,
        FAILED,
    }

    @Volatile
    private var lastKeepaliveBlockedReason: String? = null

    @Volatile
    private var lastKeepaliveBlockedLogAtMs: Long = 0L

    private var lastPlayHandler: AudioPlayHandler? = null

    // Only logged for the thfy scene, when the reason changes or at most every 1.5 s.
    private fun logKeepaliveBlockedIfNeeded(
        reason: String,
        fifoBytes: Int = pcmSource.size(),
        pendingTail: Boolean = pcmSource.hasPendingTailSample(),
        pendingOpus: Boolean = getSession()?.hasPendingOpusFrames() == true,
        pendingFullBatch: Boolean = getSession()?.hasPendingFullBatch() == true,
    ) {
        if (policy.scene != "thfy") {
            return
        }
        val now = SystemClock.elapsedRealtime()
        val reasonChanged = lastKeepaliveBlockedReason != reason
        val logDue = now - lastKeepaliveBlockedLogAtMs >= 1500L
        if (!reasonChanged && !logDue) {
            return
        }
        lastKeepaliveBlockedReason = reason
        lastKeepaliveBlockedLogAtMs = now
        AppLog.i(
            "AvHeadsetTtsDl",
            "headsetTtsSilenceKeepaliveSkip scene=${policy.scene} reason=$reason " +
                "fifoBytes=$fifoBytes pendingTail=$pendingTail pendingOpus=$pendingOpus " +
                "pendingFullBatch=$pendingFullBatch",
        )
    }

    private suspend fun maybeFlushSegmentIdle() {
        if (policy.segmentIdleFlushMs <= 0L) {
            return
        }
        if (coordinatorOwnsSegmentIdle()) {
            return
        }
        val lastTs = lastRealTtsEnqueuedAtMs()
        // A zero timestamp (the default) means no real TTS has been enqueued yet, so there is no
        // segment to idle-flush.
        if (lastTs <= 0L) {
            return
        }
        // Clamped so a timestamp newer than now yields 0 rather than a negative idle time.
        val idleMs = (SystemClock.elapsedRealtime() - lastTs).coerceAtLeast(0L)
        if (idleMs < policy.segmentIdleFlushMs) {
            return
        }
        val frameBytes = policy.bytesPer20msFrame.coerceAtLeast(1)
        val fifoBytes = pcmSource.size()
        val pendingOpus = getSession()?.hasPendingOpusFrames() == true
        // With at least one full frame queued (e.g. frameBytes=640, fifoBytes=700), the normal
        // path is woken instead of padding a partial tail; only a sub-frame remainder (e.g. 300
        // bytes) is drained and padded here.
        val canSkipPartialTail = fifoBytes >= HeadsetTtsDownlinkPolicy.segmentIdleSkipPartialTailMinBytes(policy) ||
            fifoBytes >= frameBytes
        if (canSkipPartialTail) {
            if (fifoBytes > 0 || pendingOpus) {
                requestWake()
            }
            return
        }
        val hasPartialTail = pcmSource.hasPendingTailSample() ||
            fifoBytes in 1 until frameBytes
        if (!hasPartialTail && !pendingOpus) {
            return
        }
        AppLog.i(
            "AvHeadsetTtsDl",
            "headsetTtsSegmentIdleFlush scene=${policy.scene} idleMs=$idleMs " +
                "fifoBytes=$fifoBytes partialTail=$hasPartialTail pendingOpus=$pendingOpus",
        )
        if (hasPartialTail) {
            val pcm = pcmSource.drainAll()
            if (pcm.isNotEmpty()) {
                val routeKey = resolveRouteKeyForChunkIfNeeded(pcm)
                val pcmBytesPer20msFrame = pcmBytesPer20msFrameForLastTake()
                val cadenceTickMs = cadenceTickMsForPartialPcm(pcm.size, padTailToFullFrame = true, pcmBytesPer20msFrame)
                sendOneChunk(
                    pcm,
                    useCadence = true,
                    cadenceTickIntervalMs = cadenceTickMs,
                    routeKey = routeKey,
                    downlinkChannelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
                    takePcmBytesPer20ms = pcmBytesPer20msFrame,
                )
            }
        }
        // Pending Opus is flushed only once no PCM or tail sample remains, so it never goes out
        // ahead of queued audio.
        if (pendingOpus && pcmSource.size() == 0 && !pcmSource.hasPendingTailSample()) {
            flushPendingOpusMidSession()
        }
    }

    // A failed send is escalated only when transmission is no longer allowed.
    private suspend fun onDownlinkSendFailed() {
        if (!mayTransmit()) {
            onTransportSendFailed()
        }
    }

    // Falls back to the policy frame size when the last take reports null or a non-positive
    // stride.
    private fun pcmBytesPer20msFrameForLastTake(): Int =
        pcmSource.lastTakePcmBytesPer20msFrame()
            ?.takeIf { it > 0 }
            ?: policy.bytesPer20msFrame.coerceAtLeast(1)
    private fun pcmLayoutForLog(totalBytes: Int, bytesPer20msFrame: Int): String {
        if (totalBytes <= 0) {
            return "totalBytes=0"
        }
        val frameBytes = bytesPer20msFrame.coerceAtLeast(1)
        // For example, totalBytes=1500 and frameBytes=640 give 2 full frames and a remainder of
        // 220, so the tail flag is added.
        val full20msPcmFrames = totalBytes / frameBytes
        val remainderBytes = totalBytes % frameBytes
        val tailCatUp = if (remainderBytes > 0) " tailWillPadPerTune=true" else ""
        return "totalBytes=$totalBytes full20msPcmFrames=$full20msPcmFrames " +
            "remainderBytes=$remainderBytes stride=$frameBytes$tailCatUp"
    }

    private suspend fun processCadenceWake() {
        // Cleared at the start of the cycle, before any requestWake call below, so wakes requested
        // during this cycle are not tied to the flag state of the previous one.
        cadenceWakeQueued.set(false)
        updateQueuePendingBytes()
        val snap = runtime()
        val playHandler = snap.playAudioHandler
        if (playHandler == null || !mayTransmit()) {
            // No handler or transport blocked: back off briefly and wake again if work is still pending.
            val hasWork = pcmSource.size() > 0 || getSession()?.hasPendingOpusFrames() == true
            delay(25L)
            // playHandler still holds the value read before the delay, so a wake is re-requested
            // only when a handler existed at entry; with a null handler this path waits for an
            // outside wake.
            if (hasWork && mayTransmit() && playHandler != null) {
                requestWake()
            }
            return
        }
        onWorkerWake?.invoke(playHandler)
        // A new play handler identity drops the current session, so the next send does not reuse a
        // session built for the old handler.
        if (lastPlayHandler != null && lastPlayHandler !== playHandler) {
            setSession(null)
        }
        lastPlayHandler = playHandler

        val fifoBytes = pcmSource.size()
        val drainBoostActive = policy.isDrainBoostActive(fifoBytes)
        // Cleared on every wake, before the cadence path is chosen.
        getSession()?.setWorkerCadenceOwnsWireGrid(false)
        val playReady = getSession()?.isPlayControlEstablished() == true
        val useCadencePath = policy.shouldUseCadencePath(fifoBytes, playReady)
        val maxChunks = policy.effectiveMaxChunksPerWake(fifoBytes, useCadencePath)
        val plan = policy.cadencePlanForWorker(getPlayTune())
        val cadenceTickMs = if (useCadencePath) {
            policy.effectiveCadenceTickIntervalMs(fifoBytes)
        } else {
            0L
        }
        var chunksSent = 0
        val pendingBefore = fifoBytes

        if (useCadencePath) {
            warnCadenceBatchMismatchIfNeeded()
        } else if (playReady) {
            AppLog.i(
                "AvHeadsetTtsDl",
                "headsetTtsCadenceOff scene=${policy.scene} fifoBytes=$fifoBytes " +
                    "maxChunks=$maxChunks（无 18×n 节拍，仅 Play 未就绪等）",
            )
        }
        logDrainBoostIfChanged(drainBoostActive, pendingBefore, maxChunks)

        // Handler identity is re-checked on every chunk, so a handler swap mid-cycle stops sending
        // at once; chunksSent caps the work done per wake.
        while (coroutineContext.isActive && mayTransmit() && runtime().playAudioHandler === playHandler &&
            chunksSent < maxChunks
        ) {
            if (useCadencePath) {
                // Both IDLE and FAILED end the loop; only SENT counts toward maxChunks.
                when (sendCadenceTickChunk(cadenceTickMs, plan.pcmFramesPerTick)) {
                    CadenceTickResult.IDLE -> break
                    CadenceTickResult.FAILED -> break
                    CadenceTickResult.SENT -> chunksSent++
                }
            } else {
                val pcm = pcmSource.takeForEncode(policy.maxChunkBytes) ?: break
                val routeKey = resolveRouteKeyForChunkIfNeeded(pcm)
                updateQueuePendingBytes()
                if (!sendOneChunk(
                        pcm,
                        useCadence = false,
                        cadenceTickIntervalMs = 0L,
                        routeKey = routeKey,
                        downlinkChannelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
                    )
                ) {
                    break
                }
                chunksSent++
            }
        }

        // Idle flush and the deferred stream-end tail run on every transmitting wake, even when
        // the loop broke early.
        maybeFlushSegmentIdle()
        flushDeferredStreamEndTailAfterCadenceIfReady()
        updateQueuePendingBytes()
        val queuedEmpty = pcmSource.size() == 0
        val pendingOpus = getSession()?.hasPendingOpusFrames() == true
        onWakeCycleComplete?.invoke(queuedEmpty, pendingOpus)
        if (shouldScheduleNextCadenceWake(pendingOpus)) {
            requestWake()
        }
    }
}
