package com.zenderex.atmosphere.headset.av

import app.common.util.f1_2
import app.utils.o_2
import hj.j_2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import sync.semaphore.a_2
import sync.semaphore.e_2
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession

internal class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val fifo: HeadsetTtsPcmFifoBuffer? = null,
    private val queuePendingBytes: AtomicLong,
    private val sendChunkSeq: AtomicLong,
    private val runtime: () -> CoroutineScope?,
    private val mayTransmit: () -> Boolean,
    private val sessionGate: a_2,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val setSession: (HeadsetPcmPlayControlSession?) -> Unit,
    private val createSession: (Int, Int) -> HeadsetPcmPlayControlSession?,
    private val getPlayTune: () -> Pair<Int, Int>,
    private val onSendSuccess: () -> Unit,
    private val onTransportSendFailed: suspend () -> Unit = {},
    private val setStreamEndFlushActive: (Boolean) -> Unit,
    private val onWorkerWake: ((String) -> Unit)? = null,
    private val onWakeCycleComplete: ((
        sendCount: Int,
        idleReason: String,
    ) -> Unit)? = null,
    private val lastRealTtsEnqueuedAtMs: () -> Long = { 0L },
    private val coordinatorOwnsSegmentIdle: () -> Boolean = { false },
    private val allowPipelinePreEncode: Boolean = true,
    private val resolveEncodeRouteKey: (ByteArray) -> String? = { null },
    private val splitEncodeRouteChunks: ((ByteArray) -> List<ByteArray>)? = null,
    private val beforeEncodeInSession: suspend (
        session: HeadsetPcmPlayControlSession,
        chunk: ByteArray,
        routeKey: String?,
        sendSeq: Long,
    ) -> Unit = { _, _, _, _ -> },
    private val externalPcmSource: HeadsetTtsWorkerPcmSource? = null,
    private val silenceKeepaliveActive: () -> Boolean = { false },
    private val silenceKeepalivePaused: () -> Boolean = { false },
) {
    // The external source wins when given. If neither it nor fifo is passed, construction fails
    // with IllegalArgumentException.
    private val pcmSource: HeadsetTtsWorkerPcmSource = externalPcmSource ?: HeadsetTtsFifoWorkerPcmSource(
        requireNotNull(fifo) { "HeadsetTtsDownlinkWorker requires fifo or externalPcmSource" },
    )
    private val intentQueue: j_2<HeadsetTtsDownlinkIntent> =
        f1_2.b(Int.MAX_VALUE, 0, 6)
    private val cadenceWakeQueued = AtomicBoolean(false)
    private val flushCoalesceMutex: a_2 = e_2.a()

    @Volatile
    private var inFlightStreamEndFlush: o_2? = null

    @Volatile
    private var deferredStreamEndTailFlush: Boolean = false

    @Volatile
    private var lastLoggedDrainBoost: Boolean? = null

    @Volatile
    private var loggedCadenceBatchMismatch = false

    private var lastPlayHandler: AudioPlayHandler? = null

    @Volatile
    private var lastKeepaliveBlockedLogAtMs: Long = 0L

    @Volatile
    private var lastKeepaliveBlockedReason: String? = null

    @Volatile
    private var workerStarted = false


    private fun cadenceTickMsForEstablishedPlay(): Long {
        val session = getSession()
        // A tick of 0 means no cadence pacing. It is returned until play control is established
        // and the policy picks the cadence path for the current buffer size.
        if (session?.isPlayControlEstablished() != true) return 0L
        if (!policy.shouldUseCadencePath(pcmSource.size(), playUsesForcedSpk = true)) return 0L
        return policy.effectiveCadenceTickIntervalMs(pcmSource.size())
    }


    private fun cadenceTickMsForPartialPcm(
        pcmBytes: Int,
        padTailToFullFrame: Boolean,
        pcmBytesPer20msFrame: Int,
    ): Long = when {
        // Unpadded chunks use the buffer-based interval. A padded tail is paced by the number of
        // frames its own PCM bytes fill.
        !padTailToFullFrame -> cadenceTickMsForEstablishedPlay()
        else -> {
            val session = getSession()
            if (session?.isPlayControlEstablished() != true) {
                0L
            } else if (!policy.shouldUseCadencePath(pcmSource.size(), playUsesForcedSpk = true)) {
                0L
            } else {
                HeadsetTtsDownlinkPolicy.cadenceTickIntervalMsForFrames(
                    HeadsetTtsDownlinkPolicy.cadenceFrameCountForPcmBytes(pcmBytes, pcmBytesPer20msFrame),
                    policy.cadenceTickUnitMs,
                )
            }
        }
    }

    private fun discardAlignedFullFramesFromFifo() {
        // Drops buffered PCM in maxChunkBytes pieces without sending any, stopping at the first
        // null take.
        while (pcmSource.takeForEncode(policy.maxChunkBytes) != null) {
        }
    }

    /**
     * Sends chunks while transmission is allowed and at least one whole 20ms frame is buffered.
     * Returns the number of chunks sent this call.
     */
    private suspend fun drainAlignedBacklogForFlush(): Int {
        var alignedChunksSent = 0
        val alignedFrameBytes = policy.bytesPer20msFrame
        // The loop ends once transmission is refused or less than one 20ms frame is buffered. A
        // shorter tail stays in the source.
        while (mayTransmit() && pcmSource.size() >= alignedFrameBytes) {
            val bytes = pcmSource.takeForEncode(policy.maxChunkBytes) ?: break
            val preSendRouteKey = resolveRouteKeyForChunkIfNeeded(bytes)
            val preSendFrameBytes = pcmBytesPer20msFrameForLastTake()
            // The pending count is refreshed after the take, so it excludes the bytes about to be
            // sent.
            updateQueuePendingBytes()
            val preTickMs = cadenceTickMsForEstablishedPlay()
            // Route key, frame size and channel override are read straight after the take and
            // before the send, because they describe the chunk just taken and a later take would
            // replace them.
            val preOverride = pcmSource.lastTakeDownlinkChannelOverride()
            val ok = sendOneChunk(
                bytes = bytes,
                padTailToFullFrame = false,
                cadenceTickMs = preTickMs,
                preSendRouteKey = preSendRouteKey,
                preTakeDownlinkChannelOverride = preOverride,
                preTakePcmBytesPer20msFrame = preSendFrameBytes,
            )
            // The first failed send ends the drain. The failed chunk has already left the source
            // and is not counted.
            if (!ok) break
            alignedChunksSent++
        }
        return alignedChunksSent
    }

}
