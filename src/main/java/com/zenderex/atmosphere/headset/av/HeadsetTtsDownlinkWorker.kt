/*
 * Runs one background coroutine that takes TTS PCM from a worker PCM source and sends it to a
 * headset play-control session, either as cadence ticks timed to the wire grid or as plain chunks
 * capped per wake. requestWake posts coalesced CadenceWake intents, and awaitStreamEndFlush posts
 * StreamEndFlush intents whose concurrent callers share one CompletableDeferred; workerLoop
 * handles both kinds one at a time. Every send passes through sendOneChunk, which holds the shared
 * sessionGate while it creates the session if needed, waits for the cadence slot, encodes, wires
 * and paces. Intents queue up but run only after ensureStarted launches the loop.
 */
package com.zenderex.atmosphere.headset.av

import android.os.SystemClock
import app.instance.AppLog
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.net.websockt.bean.HeadsetTtsPcmDebug
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink
import wuqi.tool.android.sdk.HeadsetPcmPlayControlSession



/**
 * All shared state and behaviour come in through the constructor. queuePendingBytes mirrors the
 * source size after takes, sendChunkSeq numbers each send that passes the handler and gate checks,
 * and sessionGate serialises session work with any other holder of the same Mutex.
 */
internal class HeadsetTtsDownlinkWorker(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val fifo: HeadsetTtsPcmFifoBuffer? = null,
    private val queuePendingBytes: AtomicLong,
    private val sendChunkSeq: AtomicLong,
    private val runtime: () -> AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot,
    private val mayTransmit: () -> Boolean,
    private val sessionGate: Mutex,
    private val getSession: () -> HeadsetPcmPlayControlSession?,
    private val setSession: (HeadsetPcmPlayControlSession?) -> Unit,
    private val createSession: (AudioPlayHandler, AvHeadsetTtsDownlinkController.AvHeadsetTtsRuntimeSnapshot) -> HeadsetPcmPlayControlSession,
    private val getPlayTune: () -> HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune,
    private val onSendSuccess: () -> Unit,
    private val onTransportSendFailed: suspend () -> Unit = {},
    private val setStreamEndFlushActive: (Boolean) -> Unit,
    private val onWorkerWake: ((AudioPlayHandler) -> Unit)? = null,
    private val onWakeCycleComplete: ((
        fifoEmpty: Boolean,
        pendingOpus: Boolean,
    ) -> Unit)? = null,
    private val lastRealTtsEnqueuedAtMs: () -> Long = { 0L },
    private val coordinatorOwnsSegmentIdle: () -> Boolean = { false },
    private val allowPipelinePreEncode: Boolean = true,
    private val resolveEncodeRouteKey: (ByteArray) -> String? = { null },
    private val splitEncodeRouteChunks: ((ByteArray) -> List<Pair<ByteArray, String?>>)? = null,
    private val beforeEncodeInSession: suspend (
        session: HeadsetPcmPlayControlSession,
        batch: List<Pair<ByteArray, String?>>,
        wireOnly: Boolean,
    ) -> Unit = { _, _, _ -> },
    private val externalPcmSource: HeadsetTtsWorkerPcmSource? = null,
    private val silenceKeepaliveActive: () -> Boolean = { false },
    private val silenceKeepalivePaused: () -> Boolean = { false },
) {
    // Uses externalPcmSource when it is given and otherwise wraps fifo. If both are null,
    // construction throws IllegalArgumentException from requireNotNull.
    private val pcmSource: HeadsetTtsWorkerPcmSource = externalPcmSource ?: HeadsetTtsFifoWorkerPcmSource(
        requireNotNull(fifo) { "HeadsetTtsDownlinkWorker requires fifo or externalPcmSource" },
    )
    // Unlimited capacity means trySend fails only after the channel is closed, so wake and flush
    // posts are never dropped for lack of room. workerLoop is the only reader of this queue in
    // this class.
    private val intentQueue: Channel<HeadsetTtsDownlinkWorkerIntent> = Channel(Channel.UNLIMITED)
    // Set by requestWake when it posts a CadenceWake and cleared at the start of
    // processCadenceWake. Repeated wake requests made before the worker runs therefore collapse
    // into one queued intent.
    private val cadenceWakeQueued = AtomicBoolean(false)
    // Guards inFlightStreamEndFlush, so checking for a running flush and installing a new
    // completion happen as a single step.
    private val flushCoalesceMutex: Mutex = Mutex()

    // Holds the completion of the flush that is queued or running. New awaitStreamEndFlush callers
    // join it until it completes, and processStreamEndFlush clears it only if it is still the same
    // instance.
    @Volatile
    private var inFlightStreamEndFlush: CompletableDeferred<StreamEndFlushResult>? = null

    // Set when a TAIL_ONLY flush holds back its tail so that aligned backlog leaves through
    // cadence first. While it is set, silence keepalive is refused and every cadence wake retries
    // the tail.
    @Volatile
    private var deferredStreamEndTailFlush: Boolean = false

    // Starts as null, so the first drain-boost state is always logged; after that only changes are
    // logged.
    @Volatile
    private var lastLoggedDrainBoost: Boolean? = null

    // Makes the cadence/Opus batch mismatch warning fire at most once per worker.
    @Volatile
    private var loggedCadenceBatchMismatch = false

    // Holds the handler seen on the previous cadence wake. It is read and written only inside
    // processCadenceWake, where it detects a handler swap.
    private var lastPlayHandler: AudioPlayHandler? = null

    // Throttle clock for logKeepaliveBlockedIfNeeded, in elapsedRealtime milliseconds.
    @Volatile
    private var lastKeepaliveBlockedLogAtMs: Long = 0L

    // Reset to null whenever keepalive is allowed. The next blocked reason then differs from null
    // and logs at once.
    @Volatile
    private var lastKeepaliveBlockedReason: String? = null

    // Checked and set by ensureStarted before it launches workerLoop.
    @Volatile
    private var workerStarted = false


    // Returns the wait per tick that sendOneChunk should use. It returns 0 when play control is
    // not established or the policy rejects the cadence path for the current buffered size, and 0
    // makes sendOneChunk skip the wire-grid wait.
    private fun cadenceTickMsForEstablishedPlay(): Long {
        val session = getSession()
        if (session?.isPlayControlEstablished() != true) return 0L
        if (!policy.shouldUseCadencePath(pcmSource.size(), playControlEstablished = true)) return 0L
        return policy.effectiveCadenceTickIntervalMs(pcmSource.size())
    }


    // Without tail padding this returns the established-play tick. With padding it sizes the tick
    // from the frame count of this partial chunk, so a short padded tail waits for its own length
    // instead of a full tick. Both branches return 0 when play control is missing or cadence is
    // off.
    private fun cadenceTickMsForPartialPcm(
        pcmBytes: Int,
        padTailToFullFrame: Boolean,
        pcmBytesPer20msFrame: Int,
    ): Long = when {
        !padTailToFullFrame -> cadenceTickMsForEstablishedPlay()
        else -> {
            val session = getSession()
            if (session?.isPlayControlEstablished() != true) {
                0L
            } else if (!policy.shouldUseCadencePath(pcmSource.size(), playControlEstablished = true)) {
                0L
            } else {
                HeadsetTtsDownlinkPolicy.cadenceTickIntervalMsForFrames(
                    HeadsetTtsDownlinkPolicy.cadenceFrameCountForPcmBytes(pcmBytes, pcmBytesPer20msFrame),
                    policy.cadenceTickUnitMs,
                )
            }
        }
    }

    // Repeatedly takes up to maxChunkBytes and drops each take until the source returns null.
    // Nothing is sent and queuePendingBytes is not updated.
    private fun discardAlignedFullFramesFromFifo() {
        while (pcmSource.takeForEncode(policy.maxChunkBytes) != null) {
        }
    }

    /**
     * Sends chunks while transmission is allowed and at least one whole 20ms frame is buffered.
     * Returns the number of chunks sent this call.
     */
    private suspend fun drainAlignedBacklogForFlush(): Int {
        // The loop stops at the first failed send, at a null take, when mayTransmit turns false,
        // or when less than one policy frame remains. A remainder smaller than a frame is left for
        // the tail flush.
        var alignedChunksSent = 0
        val alignedFrameBytes = policy.bytesPer20msFrame
        while (mayTransmit() && pcmSource.size() >= alignedFrameBytes) {
            val bytes = pcmSource.takeForEncode(policy.maxChunkBytes) ?: break
            // Route key and frame bytes are read right after the take, because
            // pcmBytesPer20msFrameForLastTake and lastTakeDownlinkChannelOverride describe the
            // most recent take; another take first would replace them.
            val preSendRouteKey = resolveRouteKeyForChunkIfNeeded(bytes)
            val preSendFrameBytes = pcmBytesPer20msFrameForLastTake()
            updateQueuePendingBytes()
            // The tick is computed after the take, so the cadence-path decision sees the reduced
            // buffer size.
            val preTickMs = cadenceTickMsForEstablishedPlay()
            val preOverride = pcmSource.lastTakeDownlinkChannelOverride()
            val ok = sendOneChunk(
                pcmForEncode = bytes,
                padTailToFullFrame = false,
                cadenceTickMs = preTickMs,
                encoderRouteKey = preSendRouteKey,
                downlinkChannelOverride = preOverride,
                pcmBytesPer20msFrameOverride = preSendFrameBytes,
            )
            if (!ok) break
            alignedChunksSent++
        }
        return alignedChunksSent
    }


    // Runs on the worker coroutine through processStreamEndFlush. With nothing buffered it flushes
    // leftover Opus and reports success. With no play handler or a closed gate it returns a
    // deferred result without touching the buffer. Otherwise FULL mode first drains aligned
    // frames, then the tail is flushed padded and leftover Opus is pushed out.
    private suspend fun executeStreamEndFlush(
        traceLabel: String,
        mode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean,
    ): StreamEndFlushResult {
        // An empty buffer with no pending tail sample counts as tailOk. The session may still hold
        // an Opus remainder, so that is flushed before returning.
        if (pcmSource.size() == 0 && !pcmSource.hasPendingTailSample()) {
            flushPendingOpusMidSession()
            return StreamEndFlushResult(
                alignedChunks = 0,
                tailOk = true,
                fifoRemainBytes = 0,
                pendingTail = false,
            )
        }
        // Deferred results report the untouched byte count and tail state, so the caller can tell
        // what is still waiting.
        if (runtime().playAudioHandler == null) {
            AppLog.debug(TAG, "${policy.scene} streamEndFlush deferred trace=$traceLabel playHandler=null mode=$mode")
            return StreamEndFlushResult(
                alignedChunks = 0,
                tailOk = false,
                fifoRemainBytes = pcmSource.size(),
                pendingTail = pcmSource.hasPendingTailSample(),
                deferred = true,
            )
        }
        if (!mayTransmit()) {
            AppLog.debug(
                TAG,
                "${policy.scene} streamEndFlush deferred trace=$traceLabel gate closed fifoBytes=${pcmSource.size()} mode=$mode",
            )
            return StreamEndFlushResult(
                alignedChunks = 0,
                tailOk = false,
                fifoRemainBytes = pcmSource.size(),
                pendingTail = pcmSource.hasPendingTailSample(),
                deferred = true,
            )
        }

        var alignedSent = 0
        // Only FULL mode sends the aligned backlog here. TAIL_ONLY leaves it to cadence and may
        // defer the tail instead.
        if (mode == StreamEndFlushMode.FULL) {
            val stride = policy.bytesPer20msFrame.coerceAtLeast(1)
            // Each of up to STREAM_END_FLUSH_MAX_ALIGNED_CHUNKS rounds calls
            // drainAlignedBacklogForFlush, which loops by itself until less than a frame remains.
            // return@repeat ends only the current round, so each later round checks the gate
            // again.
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

        // padTailToFullFrame is always true here, so the last route chunk of the tail is sent with
        // finalFrame set.
        val tailResolved =
            flushPartialTailOnlyForStreamEnd(
                padTailToFullFrame = true,
                tailOnlyMode = mode,
                deferPartialTailPadding = deferPartialTailPadding,
                traceLabel = traceLabel,
            )

        // Asks the session, under sessionGate, to flush its pending Opus remainder after the tail
        // has been handed over.
        flushPendingOpusMidSession()
        updateQueuePendingBytes()
        val fifoAfter = pcmSource.size()
        val pendingAfter = pcmSource.hasPendingTailSample()
        return StreamEndFlushResult(
            alignedChunks = alignedSent,
            tailOk = tailResolved,
            fifoRemainBytes = fifoAfter,
            pendingTail = pendingAfter,
        )
    }


    // Called at the end of every cadence wake. While the deferred flag is set, this does one of
    // three things. If the policy still wants cadence to drain aligned backlog, it keeps waiting
    // and requests another wake. If the buffer is empty, it clears the flag. Otherwise it sends
    // the tail as a TAIL_ONLY flush without pad deferral.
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
        // The flag stays set only when the send failed and a pending tail sample remains, so the
        // next wake tries again.
        if (flushed || !pcmSource.hasPendingTailSample()) {
            deferredStreamEndTailFlush = false
        }
    }


    // Returns true when nothing is left or the tail was sent. Returns false when the tail was
    // deferred, held for more PCM, blocked by mayTransmit, or the send failed. A TAIL_ONLY policy
    // defer sets deferredStreamEndTailFlush and requests a wake; deferPartialTailPadding returns
    // false without setting the flag and leaves the remainder buffered.
    private suspend fun flushPartialTailOnlyForStreamEnd(
        padTailToFullFrame: Boolean,
        tailOnlyMode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean,
        traceLabel: String,
    ): Boolean {
        val bytesPerFrame = policy.bytesPer20msFrame.coerceAtLeast(1)
        val fifoBytes = pcmSource.size()
        if (fifoBytes == 0 && !pcmSource.hasPendingTailSample()) return true
        val hasPendingTailSample = pcmSource.hasPendingTailSample()
        // Example with 640-byte frames: 1000 buffered bytes gives 1000 % 640 = 360, so a partial
        // tail exists even without a pending tail sample.
        val hasPartialTailInFifo = hasPendingTailSample || fifoBytes % bytesPerFrame != 0
        val cadenceReady =
            pcmSource.hasCadenceBatch(
                policy.effectiveCadenceFramesPerTick(),
                policy.bytesPer20msFrame,
            )
        val shouldDefer = policy.shouldDeferStreamEndTailForCadence(fifoBytes, cadenceReady)
        // When the pcm choice below is made, the TAIL_ONLY defer case has already returned. At
        // that point finalShortPacketAllowed holds whenever the source still reports bytes or a
        // pending tail sample.
        val finalShortPacketAllowed =
            tailOnlyMode == StreamEndFlushMode.TAIL_ONLY &&
                !shouldDefer &&
                (fifoBytes > 0 || pcmSource.hasPendingTailSample())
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
        // Holds the remainder for the next segment's PCM to fill the frame instead of zero-padding
        // it now, and does not mark the flush as deferred.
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
        // TAIL_ONLY normally drains everything, including aligned frames still queued, into one
        // final chunk. FULL mode also drains all of it, since its aligned backlog was sent above.
        val pcm =
            if (tailOnlyMode == StreamEndFlushMode.TAIL_ONLY) {
                if (finalShortPacketAllowed) pcmSource.drainAll()
                else pcmSource.takePartialTailForStreamEnd()
            } else {
                pcmSource.drainAll()
            }
        // A null or empty take means the buffer emptied after the size check, which counts as
        // success.
        if (pcm == null) return true
        if (pcm.isEmpty()) return true
        // Route key and frame bytes are read before logging and sending, while they still describe
        // this drain.
        val streamEndRouteKey = resolveRouteKeyForChunkIfNeeded(pcm)
        val streamEndPcmBytesPer20msFrame = pcmBytesPer20msFrameForLastTake()
        AppLog.debug(
            TAG,
            "headsetTtsStreamEndTailFlush scene=${policy.scene} mode=$tailOnlyMode tailBytes=${pcm.size} fifoRemain=${pcmSource.size()} padTail=$padTailToFullFrame finalShortPacket=$finalShortPacketAllowed",
        )
        return sendOneChunk(
            pcmForEncode = pcm,
            padTailToFullFrame = padTailToFullFrame,
            cadenceTickMs =
                cadenceTickMsForPartialPcm(
                    pcmBytes = pcm.size,
                    padTailToFullFrame = padTailToFullFrame,
                    pcmBytesPer20msFrame = streamEndPcmBytesPer20msFrame,
                ),
            encoderRouteKey = streamEndRouteKey,
            downlinkChannelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
            pcmBytesPer20msFrameOverride = streamEndPcmBytesPer20msFrame,
        )
    }


    // Takes sessionGate, so it waits for any sendOneChunk in progress, including that call's
    // pacing delay. It does nothing when there is no session.
    private suspend fun flushPendingOpusMidSession() {
        sessionGate.withLock { getSession()?.flushPendingOpusRemainderMidSession() }
    }


    // Logs only changes of the drain-boost state. Turning on logs at debug level with the
    // thresholds; turning off logs at info level.
    private fun logDrainBoostIfChanged(boost: Boolean, fifoBytes: Int, maxChunksPerWake: Int) {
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
        /**
         * Number of aligned-drain rounds in a FULL stream-end flush; each round can send several
         * chunks.
         */
        private const val STREAM_END_FLUSH_MAX_ALIGNED_CHUNKS: Int = 48
    }

    // processCadenceWake ends its send loop on IDLE (nothing to send and no keepalive) and on
    // FAILED (a send failed). It counts each SENT tick as one chunk.
    enum class CadenceTickResult {
        IDLE,
        SENT,
        FAILED,
    }


    // Only logged for the thfy scene, when the reason changes or at most every 1.5 s.
    private fun logKeepaliveBlockedIfNeeded(
        reason: String,
        fifoBytes: Int = pcmSource.size(),
        pendingTail: Boolean = pcmSource.hasPendingTailSample(),
        pendingOpus: Boolean = getSession()?.hasPendingOpusFrames() == true,
        pendingFullBatch: Boolean = getSession()?.hasPendingFullBatch() == true,
    ) {
        // Example: the same reason 1000 ms after the last log is skipped, at 1500 ms it logs
        // again, and a different reason logs at once.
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


    // Closes a segment gap when the coordinator does not own that job. Once the time since the
    // last real TTS enqueue reaches segmentIdleFlushMs, a large buffer is left to cadence with a
    // wake. A sub-frame remainder is instead drained and sent padded, and leftover Opus is
    // flushed.
    private suspend fun maybeFlushSegmentIdle() {
        if (policy.segmentIdleFlushMs <= 0L) {
            return
        }
        if (coordinatorOwnsSegmentIdle()) {
            return
        }
        val lastTs = lastRealTtsEnqueuedAtMs()
        // A timestamp of 0 or less means no real TTS has been enqueued, so there is no segment to
        // close.
        if (lastTs <= 0L) {
            return
        }
        // Example: with segmentIdleFlushMs at 300 and the last enqueue 450 ms ago, idleMs is 450
        // and the check passes; 200 ms ago returns early.
        val idleMs = (SystemClock.elapsedRealtime() - lastTs).coerceAtLeast(0L)
        if (idleMs < policy.segmentIdleFlushMs) {
            return
        }
        val frameBytes = policy.bytesPer20msFrame.coerceAtLeast(1)
        val fifoBytes = pcmSource.size()
        val pendingOpus = getSession()?.hasPendingOpusFrames() == true
        // A buffer holding at least one whole frame, or the policy minimum, is left to cadence
        // rather than padded. A wake is requested only if PCM or Opus is waiting.
        val canSkipPartialTail = fifoBytes >= HeadsetTtsDownlinkPolicy.segmentIdleSkipPartialTailMinBytes(policy) ||
            fifoBytes >= frameBytes
        if (canSkipPartialTail) {
            if (fifoBytes > 0 || pendingOpus) {
                requestWake()
            }
            return
        }
        // Example with 640-byte frames: 200 buffered bytes lies in 1 until 640, so it is a partial
        // tail. 0 bytes is a partial tail only if the source holds a pending tail sample.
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
            // drainAll takes everything, which here is under one frame. It is sent with finalFrame
            // padding and a tick sized to its own frames, and the send result is not checked.
            val pcm = pcmSource.drainAll()
            if (pcm.isNotEmpty()) {
                val routeKey = resolveRouteKeyForChunkIfNeeded(pcm)
                val pcmBytesPer20msFrame = pcmBytesPer20msFrameForLastTake()
                val cadenceTickMs = cadenceTickMsForPartialPcm(pcm.size, padTailToFullFrame = true, pcmBytesPer20msFrame)
                sendOneChunk(
                    pcm,
                    padTailToFullFrame = true,
                    cadenceTickMs = cadenceTickMs,
                    encoderRouteKey = routeKey,
                    downlinkChannelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
                    pcmBytesPer20msFrameOverride = pcmBytesPer20msFrame,
                )
            }
        }
        // The Opus flush runs only when the buffer is now empty, so frames just encoded from the
        // tail can leave too.
        if (pendingOpus && pcmSource.size() == 0 && !pcmSource.hasPendingTailSample()) {
            flushPendingOpusMidSession()
        }
    }


    // Reports a transport failure only when the gate is closed at this moment. While the gate is
    // still open, only sendOneChunk's false result signals the failure.
    private suspend fun onDownlinkSendFailed() {
        if (!mayTransmit()) {
            onTransportSendFailed()
        }
    }


    // Prefers the frame byte count of the most recent take, since takes may carry their own
    // layout. If that is null or not positive, it falls back to the policy value, never below 1.
    private fun pcmBytesPer20msFrameForLastTake(): Int =
        pcmSource.lastTakePcmBytesPer20msFrame()
            ?.takeIf { it > 0 }
            ?: policy.bytesPer20msFrame.coerceAtLeast(1)

    // Example: 1000 bytes with 640-byte frames logs full20msPcmFrames=1, remainderBytes=360 and
    // tailWillPadPerTune=true. 1280 bytes logs 2 frames and no pad flag.
    private fun pcmLayoutForLog(totalBytes: Int, bytesPer20msFrame: Int): String {
        if (totalBytes <= 0) {
            return "totalBytes=0"
        }
        val frameBytes = bytesPer20msFrame.coerceAtLeast(1)
        val full20msPcmFrames = totalBytes / frameBytes
        val remainderBytes = totalBytes % frameBytes
        val tailCatUp = if (remainderBytes > 0) " tailWillPadPerTune=true" else ""
        return "totalBytes=$totalBytes full20msPcmFrames=$full20msPcmFrames " +
            "remainderBytes=$remainderBytes stride=$frameBytes$tailCatUp"
    }


    // Runs one cadence wake. It clears the queued flag first, so wakes requested during this pass
    // post a new intent. It then checks the handler and gate, resets the session if the handler
    // changed, and sends up to maxChunks by the cadence or plain path. Afterwards it runs the
    // segment-idle and deferred-tail checks, reports the cycle, and schedules another wake when
    // the rule says so.
    private suspend fun processCadenceWake() {
        cadenceWakeQueued.set(false)
        updateQueuePendingBytes()
        val snap = runtime()
        val playHandler = snap.playAudioHandler
        if (playHandler == null || !mayTransmit()) {
            // No handler or transport blocked: back off briefly and wake again if work is still pending.
            val hasWork = pcmSource.size() > 0 || getSession()?.hasPendingOpusFrames() == true
            // The delay holds the single worker coroutine, so queued flush intents wait too. The
            // wake is re-requested only if the gate reopened during the delay and the handler seen
            // at the start was not null.
            delay(25L)
            if (hasWork && mayTransmit() && playHandler != null) {
                requestWake()
            }
            return
        }
        onWorkerWake?.invoke(playHandler)
        // A different handler instance makes this clear the session through setSession.
        // sendOneChunk creates a session whenever getSession returns null.
        if (lastPlayHandler != null && lastPlayHandler !== playHandler) {
            setSession(null)
        }
        lastPlayHandler = playHandler

        val fifoBytes = pcmSource.size()
        val drainBoostActive = policy.isDrainBoostActive(fifoBytes)
        // Grid ownership is reset before planning. sendOneChunk sets it only while it waits on and
        // wires a cadence slot.
        getSession()?.setWorkerCadenceOwnsWireGrid(false)
        val playReady = getSession()?.isPlayControlEstablished() == true
        // The cadence path needs established play control. Before that, the plain path sends up to
        // maxChunks without tick waits.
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

        // The identity check on the handler ends the loop as soon as runtime reports another
        // handler, so no more chunks go out for the old one in this wake.
        while (coroutineContext.isActive && mayTransmit() && runtime().playAudioHandler === playHandler &&
            chunksSent < maxChunks
        ) {
            if (useCadencePath) {
                when (sendCadenceTickChunk(cadenceTickMs, plan.pcmFramesPerTick)) {
                    CadenceTickResult.IDLE -> break
                    CadenceTickResult.FAILED -> break
                    CadenceTickResult.SENT -> chunksSent++
                }
            } else {
                // Plain path: the take is sent with cadenceTickMs 0, so sendOneChunk skips the
                // wire-grid wait and uses only the pacer.
                val pcm = pcmSource.takeForEncode(policy.maxChunkBytes) ?: break
                val routeKey = resolveRouteKeyForChunkIfNeeded(pcm)
                updateQueuePendingBytes()
                if (!sendOneChunk(
                        pcm,
                        padTailToFullFrame = false,
                        cadenceTickMs = 0L,
                        encoderRouteKey = routeKey,
                        downlinkChannelOverride = pcmSource.lastTakeDownlinkChannelOverride(),
                    )
                ) {
                    break
                }
                chunksSent++
            }
        }

        // These run after the send loop even when it stopped on failure or a handler change.
        maybeFlushSegmentIdle()
        flushDeferredStreamEndTailAfterCadenceIfReady()
        updateQueuePendingBytes()
        val queuedEmpty = pcmSource.size() == 0
        val pendingOpus = getSession()?.hasPendingOpusFrames() == true
        onWakeCycleComplete?.invoke(queuedEmpty, pendingOpus)
        // Chaining the next wake here keeps cadence running while PCM, Opus or keepalive work
        // remains. Otherwise the loop waits until someone calls requestWake.
        if (shouldScheduleNextCadenceWake(pendingOpus)) {
            requestWake()
        }
    }

    /**
     * 本地 FIFO 或 wire 仍有积压（或需尾包 / 静音保活）且可发送时，手动唤醒一次 cadence。
     */
    private fun requestCadenceWakeAfterStreamEndFlushIfNeeded() {
        // The threshold is one policy frame, at least 1 byte. A sub-frame remainder alone triggers
        // no wake unless Opus, a deferred tail or keepalive needs one.
        val fb20i = policy.bytesPer20msFrame
        val fb20 = if (fb20i < 1) 1 else fb20i
        val tailSession = getSession()
        val tailWire = tailSession != null && tailSession.hasPendingOpusFrames()
        if ((pcmSource.size() >= fb20 || tailWire || deferredStreamEndTailFlush || shouldEmitSilenceKeepaliveThisTick()) &&
            mayTransmit() &&
            runtime().playAudioHandler != null
        ) {
            requestWake()
        }
    }


    /** 有分段路由时不按整块解析路由 key。 */
    private fun resolveRouteKeyForChunkIfNeeded(pcmForEncode: ByteArray): String? =
        if (splitEncodeRouteChunks != null) null else resolveEncodeRouteKey(pcmForEncode)


    // Sends one cadence tick. When less than a frame is buffered, wire backlog goes before new
    // PCM. Otherwise a burst of takes is sent in order, or a keepalive when there are none. If any
    // take fails, the tick returns FAILED at that take.
    private suspend fun sendCadenceTickChunk(
        cadenceTickMs: Long,
        framesPerTick: Int,
    ): CadenceTickResult {
        val session = getSession()
        // wire 已建立且有待发整批、FIFO 不足一整帧时，本 tick 只发零字节以推进 wire 积压。
        val fb20i = policy.bytesPer20msFrame
        // Example with 640-byte frames: 300 buffered bytes and a pending full batch means this
        // tick only wires that batch. With 640 or more bytes, the code goes on to take PCM.
        if (session != null && session.isPlayControlEstablished() && session.hasPendingFullBatch()) {
            val pcmAvail = pcmSource.size()
            if (pcmAvail < fb20i) {
                AppLog.log(
                    "AvHeadsetTtsDl",
                    "headsetTtsCadenceWireBacklog scene=${policy.scene} pendingFullBatch=true " +
                        "(FIFO 无整帧，本 tick 先 wire 积压)",
                )
                updateQueuePendingBytes()
                // The fourth positional argument is wirePendingBacklogOnly, so no PCM is encoded
                // and one pending full batch uses this tick's slot.
                return if (sendOneChunk(ByteArray(0), false, cadenceTickMs, true)) CadenceTickResult.SENT else CadenceTickResult.FAILED
            }
        }
        // 一次取出本 tick 的全部 take，按序 sendOneChunk。
        val takes = pcmSource.takeForCadenceTickBurst(
            framesPerTick.coerceIn(1, 8),
            policy.cadenceBurstTakesPerTick,
        )
        if (takes.isEmpty()) {
            // 静音保活仅在 FIFO 空时注入，不得与真实 TTS PCM 叠加。
            if (shouldEmitSilenceKeepaliveThisTick()) {
                // The silence length uses the same 1..8 clamp as the takes.
                val silenceFrames = framesPerTick.coerceIn(1, 8)
                val silenceBundle =
                    HeadsetTtsSilencePcm.cadenceSilenceBundle(policy, silenceFrames)
                AppLog.log(
                    "AvHeadsetTtsDl",
                    "headsetTtsSilenceKeepalive scene=${policy.scene} wireOnlyOpus=true periodMs=$cadenceTickMs " +
                        "frames=$silenceFrames fn=${getPlayTune().downlinkOpusBatchSize} " +
                        "zeroPermille=1000 fifoRemain=${pcmSource.size()}",
                )
                // Keepalive passes an empty PCM array. Only the bundle's channel override is used,
                // and the session's wireSilenceKeepaliveBatch builds what goes on the wire.
                return if (sendOneChunk(
                        pcmForEncode = ByteArray(0),
                        padTailToFullFrame = false,
                        cadenceTickMs = cadenceTickMs,
                        silenceKeepaliveWire = true,
                        downlinkChannelOverride = silenceBundle.downlinkChannelOverride,
                    )
                ) {
                    CadenceTickResult.SENT
                } else {
                    CadenceTickResult.FAILED
                }
            }
            // IDLE ends this wake's send loop. The next wake comes from
            // shouldScheduleNextCadenceWake or an outside requestWake.
            return CadenceTickResult.IDLE
        }
        updateQueuePendingBytes()
        // 每个 take 独立送 wire：partialTailPadded 只代表该 take 的尾段补零。
        // tickMs 优先用 take 自身帧数，未带帧数或与 tick 帧数相同则沿用 tick 周期。
        // 编码路由优先用 take 已绑定的 key，未绑定再按当前 PCM 解析。
        for (take in takes) {
            val encoderRouteKey =
                take.encoderRouteKey
                    ?: resolveRouteKeyForChunkIfNeeded(take.pcm)
            val sourcePcmBytesPer20msFrame =
                take.pcmBytesPer20msFrame.takeIf { it > 0 } ?: pcmBytesPer20msFrameForLastTake()
            // Example: a 2-frame take in a 6-frame tick gets the interval for 2 frames from
            // cadenceTickIntervalMsForFrames. A 6-frame take, or one with no frame count, uses
            // cadenceTickMs.
            val chunkFrameMs =
                take.pcm20msFrameCount
                    .takeIf { it > 0 && it != framesPerTick }
                    ?.let { frames ->
                        HeadsetTtsDownlinkPolicy.cadenceTickIntervalMsForFrames(frames, policy.cadenceTickUnitMs)
                    } ?: cadenceTickMs
            if (!sendOneChunk(take.pcm, take.partialTailPadded, chunkFrameMs, encoderRouteKey = encoderRouteKey, downlinkChannelOverride = take.downlinkChannelOverride, pcmBytesPer20msFrameOverride = sourcePcmBytesPer20msFrame)) {
                return CadenceTickResult.FAILED
            }
        }
        return CadenceTickResult.SENT
    }


    // Sends one chunk and returns whether it went out. With no play handler or a closed gate it
    // returns false without taking the lock. Otherwise it numbers and logs the send, then does all
    // session work under sessionGate: tune sync, creation, hook, cadence wait, optional
    // pre-encode, wiring, grid bookkeeping, callbacks and pacing. Pacing and the first-chunk delay
    // also run under the lock, so other session users wait for them.
    private suspend fun sendOneChunk(
        pcmForEncode: ByteArray,
        padTailToFullFrame: Boolean,
        cadenceTickMs: Long,
        /** true：不编码新 PCM，只调用一次 [HeadsetPcmPlayControlSession.wireNextPendingFullBatch] 发出已有 pending 批。 */
        wirePendingBacklogOnly: Boolean = false,
        /**
         * true：在 session 锁内调用 [HeadsetPcmPlayControlSession.wireSilenceKeepaliveBatch] 发静音保活批。
         */
        silenceKeepaliveWire: Boolean = false,
        encoderRouteKey: String? = null,
        downlinkChannelOverride: Int? = null,
        /**
         * 本块每 20ms 帧的 PCM 字节数（仅用于日志）；null 或非正时用 [pcmBytesPer20msFrameForLastTake]。
         */
        pcmBytesPer20msFrameOverride: Int? = null,
    ): Boolean {
        val r = runtime()
        val playAudioHandler = r.playAudioHandler ?: return false
        if (!mayTransmit()) return false

        val tune = getPlayTune()
        val pcmBytesPer20msForWorker = pcmBytesPer20msFrameOverride
            ?.takeIf { it > 0 }
            ?: pcmBytesPer20msFrameForLastTake()
        // Split routing applies only to non-empty PCM that will be encoded. Empty pieces are
        // dropped, and an empty split falls back to the whole chunk with encoderRouteKey.
        val routeChunks = if (!wirePendingBacklogOnly && pcmForEncode.isNotEmpty()) {
            splitEncodeRouteChunks?.invoke(pcmForEncode)?.filter { it.first.isNotEmpty() }
                ?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
        val encodeChunks = routeChunks ?: listOf(pcmForEncode to encoderRouteKey)
        val plan = summarizeRoutePlan(encodeChunks)
        // Read before the lock. A missing session marks this send as the first of a new session,
        // which forces extra logging and enables firstChunkExtraDelayMs.
        val isFirstSessionInSeq = getSession() == null
        // Incremented only after the handler and gate checks pass, so rejected calls use no
        // sequence number.
        val sendSeq = sendChunkSeq.incrementAndGet()
        if (!wirePendingBacklogOnly && !silenceKeepaliveWire) {
            val encodePcm = HeadsetTtsPcmDebug.summarize(pcmForEncode)
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(
                    sendSeq,
                    isFirstSessionInSeq || padTailToFullFrame,
                )
            ) {
                AppLog.d(
                    TAG,
                    "headsetTtsQueueReady scene=${policy.scene} seq=$sendSeq fifoRemainBytes=${pcmSource.size()} encodeBytes=${pcmForEncode.size} passThroughRemotePcm=true crc32=${encodePcm.crc32} headSamples=${encodePcm.headSamples} tailSamples=${encodePcm.tailSamples} zeroPermille=${encodePcm.zeroRatioPermille} padTailToFullFrame=$padTailToFullFrame cadenceTickMs=$cadenceTickMs pcmBytesPer20msFrame=$pcmBytesPer20msForWorker encoderRoutePlan=$plan " +
                        "newPlaySession=$isFirstSessionInSeq sampleHz=${policy.sampleHz} ${pcmLayoutForLog(pcmForEncode.size, pcmBytesPer20msForWorker)}",
                )
                AppLog.d(
                    "HeadsetTtsPcmTrace",
                    "stage=worker_send_prepare scene=${policy.scene} sendSeq=$sendSeq fifoRemainBytes=${pcmSource.size()} ${encodePcm.forLog()} padTailToFullFrame=$padTailToFullFrame cadenceTickMs=$cadenceTickMs pcmBytesPer20msFrame=$pcmBytesPer20msForWorker encoderRoutePlan=$plan",
                )
            }
        } else if (silenceKeepaliveWire) {
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, important = true)) {
                AppLog.d(
                    TAG,
                    "#$sendSeq ${policy.scene} silenceKeepaliveWire cadenceTickMs=$cadenceTickMs chOverride=${downlinkChannelOverride ?: "tune"}",
                )
            }
        } else {
            // 仅 wire 已编码的 pending 批
            if (wirePendingBacklogOnly && HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, important = true)) {
                AppLog.d(
                    TAG,
                    "#$sendSeq ${policy.scene} wirePendingBacklog cadenceTickMs=$cadenceTickMs encoderRoutePlan=$plan",
                )
            }
        }
        val sendStartElapsed = SystemClock.elapsedRealtime()

        return sessionGate.withLock {
            // 在锁内先同步 wire tune，再 encode/wire。
            getSession()?.syncWireTuneForCadenceLocked(getPlayTune())
            // createSession gets the runtime snapshot taken at entry, and the new session is
            // stored through setSession before any encode.
            val s = getSession() ?: createSession(playAudioHandler, r).also { setSession(it) }
            // wireOnly is true for backlog and keepalive sends, which tells the hook that no new
            // PCM will be encoded.
            beforeEncodeInSession(s, encodeChunks, wirePendingBacklogOnly || silenceKeepaliveWire)
            // Cadence timing applies only with a positive tick and established play. Otherwise
            // there is no slot wait and grid ownership is not taken.
            val useWireCadence = cadenceTickMs > 0L && s.isPlayControlEstablished()
            val cadenceWireWindowStartMs = if (useWireCadence) {
                /*
                 * 持 sessionGate 锁等待上一帧 wire 结束后到下一格，再进入本帧 encode/wire。
                 */
                s.setWorkerCadenceOwnsWireGrid(true)
                // The wait runs while sessionGate is held, so no other sender can wire between the
                // wait and this batch.
                val waitMs = s.awaitWireEndCadenceBeforeBatch(cadenceTickMs)
                val lastWireEnd = s.lastAudioDataTransWireAtElapsedMs()
                val cycleStart = s.cadenceCycleStartMs()
                // Example: lastWireEnd 5000 gives 5000. lastWireEnd 0 with cycleStart 4980 gives
                // 4980. Both at 0 or below gives the current time.
                val fullCycleStart = when {
                    /*
                     * 优先以上一帧 wire 结束时刻作为整轮起点，否则用 cadenceCycleStart，再否则用当前时刻。
                     */
                    lastWireEnd > 0L -> lastWireEnd
                    cycleStart <= 0L -> SystemClock.elapsedRealtime()
                    else -> cycleStart
                }
                val wireStart = SystemClock.elapsedRealtime()
                s.setWorkerOwnedPipelineStartMs(wireStart)
                s.markCadenceFullCycleStart(fullCycleStart)
                AppLog.i(
                    TAG,
                    "headsetTtsCadenceWireEnd scene=${policy.scene} sleepMs=$waitMs periodMs=$cadenceTickMs lastWireEnd=$lastWireEnd",
                )
                wireStart
            } else {
                0L
            }
            /*
             * 距严格 20ms 下一出帧时刻不足 16ms 时不预编码，encode 在 wire 前进行。
             */
            val untilStrictMs = if (tune.reuseSessionOpusEncoder) {
                s.millisUntilStrictTransmitEligible()
            } else {
                0L
            }
            // No pre-encode happens on the cadence path, on backlog or keepalive sends, or with
            // under 16 ms before the next strict slot. In those cases encode and wire happen
            // together below.
            val tryPreEncode =
                allowPipelinePreEncode &&
                !useWireCadence &&
                !wirePendingBacklogOnly &&
                !silenceKeepaliveWire &&
                tune.reuseSessionOpusEncoder &&
                untilStrictMs >= 16L
            if (
                useWireCadence &&
                tune.reuseSessionOpusEncoder &&
                !tryPreEncode &&
                !wirePendingBacklogOnly &&
                !silenceKeepaliveWire
            ) {
                /*
                 * 非预编码：await 之后再编码并 wire。
                 */
                AppLog.i(
                    TAG,
                    "headsetTtsPreEncodeSkip scene=${policy.scene} untilMs=$untilStrictMs minSlack=16 (cadence 已对齐，await 后再 encode+wire)",
                )
            }
            if (tryPreEncode) {
                val tPre = SystemClock.elapsedRealtime()
                val preOk = try {
                    val lastRouteIndex = encodeChunks.lastIndex
                    // all stops at the first chunk the session rejects. Only the last route chunk
                    // carries finalFrame, and only when the tail is padded.
                    encodeChunks.withIndex().all { (idx, chunk) ->
                        val finalFrame = padTailToFullFrame && idx == lastRouteIndex
                        s.encodePcmToPendingQueue(chunk.first, finalFrame, chunk.second, downlinkChannelOverride)
                    }
                } catch (t: Throwable) {
                    AppLog.i(TAG, "#$sendSeq ${policy.scene} preEncode exception: ${t.message}")
                    false
                }
                // Pre-encoding implies no cadence grid was taken, so this early return leaves no
                // ownership flags to reset. It also skips onDownlinkSendFailed and onSendSuccess.
                if (!preOk) return false
                AppLog.i(
                    TAG,
                    "headsetTtsPreEncode scene=${policy.scene} encodeMs=${SystemClock.elapsedRealtime() - tPre} pendingOpus=${s.hasPendingOpusFrames()}",
                )
            }
            val workerCadenceOwnsWire = useWireCadence
            val sendOk = try {
                when {
                    silenceKeepaliveWire -> s.wireSilenceKeepaliveBatch(downlinkChannelOverride)
                    // After a pre-encode, one pending full batch is wired, the same call that
                    // backlog-only sends use.
                    wirePendingBacklogOnly || tryPreEncode -> s.wireNextPendingFullBatch()
                    else -> {
                        val lastRouteIndex = encodeChunks.lastIndex
                        // Direct path: each route chunk is encoded and sent in order, stopping at
                        // the first false.
                        encodeChunks.withIndex().all { (idx, chunk) ->
                            val finalFrame = padTailToFullFrame && idx == lastRouteIndex
                            s.sendPcmChunk(chunk.first, finalFrame, chunk.second, downlinkChannelOverride)
                        }
                    }
                }
            } catch (t: Throwable) {
                AppLog.i(TAG, "#$sendSeq ${policy.scene} sendPcmChunk exception: ${t.message}")
                false
            }
            // Ownership flags set before the wait are released after every cadence send, whether
            // it succeeded or failed.
            if (workerCadenceOwnsWire) {
                s.setWorkerCadenceOwnsWireGrid(false)
                s.setWorkerOwnedPipelineStartMs(0L)
                s.clearCadenceFullCycleStart()
                /* wire 未推进 cadence 网格时，由 worker 补记本次 tick */
                if (sendOk && !s.consumeWireCadenceGridAdvanced()) {
                    s.completeDownlinkCadenceTick(cadenceTickMs, cadenceWireWindowStartMs)
                }
            }
            /*
             * 发送成功且不是仅 pending wire 时回调 onSendSuccess。
             */
            if (sendOk && !wirePendingBacklogOnly) {
                onSendSuccess()
            }
            // Plain successful PCM sends log as routine. Failures, padded tails, backlog and
            // keepalive sends are passed to the log policy as important.
            val logCompleteAsDebug =
                sendOk &&
                    !wirePendingBacklogOnly &&
                    !silenceKeepaliveWire &&
                    !padTailToFullFrame
            if (HeadsetTtsDownlinkLogPolicy.shouldLogPacket(sendSeq, important = !logCompleteAsDebug)) {
                AppLog.d(
                    TAG,
                    when {
                        silenceKeepaliveWire ->
                            "#$sendSeq ${policy.scene} silenceKeepaliveWire end ok=$sendOk periodMs=$cadenceTickMs"
                        wirePendingBacklogOnly ->
                            "#$sendSeq ${policy.scene} wirePendingBacklog end ok=$sendOk"
                        else ->
                            "#$sendSeq ${policy.scene} sendPcmChunk end ok=$sendOk encodeBytes=${pcmForEncode.size}"
                    },
                )
            }
            if (!sendOk) {
                // A failure returns before pacing, so no pace wait or first-chunk delay follows
                // it.
                onDownlinkSendFailed()
                return false
            }
            // Backlog-only sends skip pacing and the first-chunk delay.
            if (wirePendingBacklogOnly) {
                return true
            }
            // Padded tails skip the pacer. Other chunks wait by their byte size from
            // sendStartElapsed, which was taken before the lock was acquired.
            val paceWaitMs = if (padTailToFullFrame) {
                0L
            } else {
                HeadsetTtsDownlinkPacer.awaitAfterChunk(policy, pcmForEncode.size, sendStartElapsed)
            }
            val firstChunkDelay = policy.firstChunkExtraDelayMs
            // The extra delay applies only to a send that found no session at entry.
            if (isFirstSessionInSeq && firstChunkDelay > 0L) {
                delay(firstChunkDelay)
            }
            if (paceWaitMs > 0L) {
                AppLog.i(
                    TAG,
                    "#$sendSeq ${policy.scene} paceSleepMs=$paceWaitMs encodeBytes=${pcmForEncode.size}",
                )
            }
            true
        }
    }

    // Decides whether an empty cadence tick may carry silence. A deferred stream-end tail or a
    // missing session blocks it outright. Otherwise the decision is delegated, and a refusal logs
    // the first matching reason through the throttle.
    private fun shouldEmitSilenceKeepaliveThisTick(): Boolean {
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
            keepaliveActive = active,
            keepalivePaused = paused,
            playControlEstablished = playControlEstablished,
            hasPendingOpus = sessionPendingOpus,
            hasPendingFullBatch = sessionPendingFullBatch,
            fifoBytes = queueSize,
            hasPendingTailSample = queuePendingTailSample,
        )
        if (ok) {
            lastKeepaliveBlockedReason = null
            return true
        }
        // This order only chooses the log label; "unknown" means none of these inputs explains the
        // refusal.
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
            fifoBytes = queueSize,
            pendingTail = queuePendingTailSample,
            pendingOpus = sessionPendingOpus,
            pendingFullBatch = sessionPendingFullBatch,
        )
        return false
    }


    // Passes the current gate, handler, buffer and session state, plus this cycle's pendingOpus,
    // to the keepalive scheduling rule. Session fields read false when there is no session.
    private fun shouldScheduleNextCadenceWake(
        sessionPendingOpus: Boolean,
    ): Boolean {
        val session = getSession()
        return HeadsetTtsSilencePcm.shouldScheduleCadenceWakeForKeepalive(
            mayTransmit = mayTransmit(),
            hasPlayHandler = runtime().playAudioHandler != null,
            fifoBytes = pcmSource.size(),
            pendingOpus = sessionPendingOpus,
            keepaliveActive = silenceKeepaliveActive(),
            keepalivePaused = silenceKeepalivePaused(),
            playControlEstablished = session?.isPlayControlEstablished() == true,
            hasPendingFullBatch = session?.hasPendingFullBatch() == true,
            hasPendingTailSample = pcmSource.hasPendingTailSample(),
        )
    }


    // Log-only text: each pair is formatted with its toString values and the pairs are joined with
    // "|". An empty list gives "empty".
    private fun summarizeRoutePlan(routeChunks: List<Pair<*, *>>): String {
        if (routeChunks.isEmpty()) return "empty"
        return routeChunks.joinToString(separator = "|") { (routeBytes, lane) ->
            "$routeBytes:$lane"
        }
    }


    // Warns once when the tune's Opus batch size does not match the policy's cadence frames per
    // tick. Later mismatches, even with another batch size, are not logged.
    private fun warnCadenceBatchMismatchIfNeeded() {
        if (loggedCadenceBatchMismatch) return
        val batch = getPlayTune().downlinkOpusBatchSize
        if (policy.isCadenceAlignedWithOpusBatch(batch)) return
        loggedCadenceBatchMismatch = true
        AppLog.logger.w(
            "AvHeadsetTtsDl",
            "headsetTtsCadenceBatchMismatch scene=${policy.scene} cadenceFramesPerTick=${policy.effectiveCadenceFramesPerTick()} " +
                "downlinkOpusBatchSize=$batch frameDurationMs=${policy.frameDurationMs} " +
                "（cadence 覆盖 PCM 时长须与 Opus 批时长一致，否则 Δwire/fn 错位）",
        )
    }


    // The only consumer of intentQueue. Wakes and flushes run strictly one after another here, so
    // a flush never overlaps a cadence pass of this worker.
    private suspend fun workerLoop() {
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


    /** Runs one queued stream-end flush, answers its waiters and wakes cadence for what is left. */
    private suspend fun processStreamEndFlush(intent: HeadsetTtsDownlinkWorkerIntent.StreamEndFlush) {
        // The flag wraps only executeStreamEndFlush and is cleared in finally even if that throws.
        setStreamEndFlushActive(true)
        val result = try {
            executeStreamEndFlush(intent.traceLabel, intent.mode, intent.deferPartialTailPadding)
        } finally {
            setStreamEndFlushActive(false)
        }
        // Waiters are completed before the in-flight slot is released. Callers arriving in between
        // see a completed deferred and start a new flush.
        intent.completion.complete(result)
        flushCoalesceMutex.withLock {
            // The identity check keeps any newer completion that a later request installed.
            if (inFlightStreamEndFlush === intent.completion) inFlightStreamEndFlush = null
        }
        requestCadenceWakeAfterStreamEndFlushIfNeeded()
    }


    /**
     * 流尾 flush 统一入口：通过 intent 串行执行，并发请求合并为同一个 completion。
     */
    suspend fun awaitStreamEndFlush(
        traceLabel: String,
        mode: StreamEndFlushMode,
        deferPartialTailPadding: Boolean = false,
    ): StreamEndFlushResult {
        // A caller joining an uncompleted flush gets that flush's result, even if it asked for
        // another mode, label or deferPartialTailPadding.
        val completion = flushCoalesceMutex.withLock {
            inFlightStreamEndFlush?.takeUnless { it.isCompleted }?.let { return@withLock it }
            CompletableDeferred<StreamEndFlushResult>().also { completion ->
                inFlightStreamEndFlush = completion
                // Posting under the mutex makes the installed completion and its intent appear
                // together to other callers.
                val posted = intentQueue.trySend(
                    HeadsetTtsDownlinkWorkerIntent.StreamEndFlush(
                        traceLabel,
                        mode,
                        deferPartialTailPadding,
                        completion,
                    ),
                )
                // A failed post (closed channel) completes at once with a deferred result carrying
                // the current buffer state. It also clears the slot so the next caller tries
                // again.
                if (posted.isFailure) {
                    completion.complete(
                        StreamEndFlushResult(
                            alignedChunks = 0,
                            tailOk = false,
                            fifoRemainBytes = pcmSource.size(),
                            pendingTail = pcmSource.hasPendingTailSample(),
                            deferred = true,
                        ),
                    )
                    inFlightStreamEndFlush = null
                }
            }
        }
        // Suspends until the worker runs the flush or discardWakeSignals completes it. Before
        // ensureStarted, that means waiting for the loop to start.
        return completion.await()
    }


    /**
     * 丢弃已排队的 wake 与 flush intent。
     * @return 丢弃的 intent 数量；未完成的 flush completion 以 deadline 结果完成，避免调用方悬挂。
     */
    suspend fun discardWakeSignals(): Int {
        cadenceWakeQueued.set(false)
        var discarded = 0
        while (true) {
            // tryReceive never suspends, so the drain ends as soon as the queue is empty at that
            // moment.
            when (val intent = intentQueue.tryReceive().getOrNull()) {
                null -> break
                // Both kinds of intent count toward the returned total.
                HeadsetTtsDownlinkWorkerIntent.CadenceWake -> discarded++
                is HeadsetTtsDownlinkWorkerIntent.StreamEndFlush -> {
                    discarded++
                    if (!intent.completion.isCompleted) {
                        intent.completion.complete(
                            StreamEndFlushResult(
                                alignedChunks = 0,
                                tailOk = false,
                                fifoRemainBytes = pcmSource.size(),
                                pendingTail = pcmSource.hasPendingTailSample(),
                                deferred = true,
                            ),
                        )
                    }
                }
            }
        }
        // Cleared again after draining, because a wake enqueued during the drain may have been
        // discarded above while its flag stayed set.
        cadenceWakeQueued.set(false)
        // The in-flight flush may already be running on the worker and so no longer be in the
        // queue. It is completed here as well, and CompletableDeferred.complete then ignores the
        // worker's later result.
        flushCoalesceMutex.withLock {
            val pending = inFlightStreamEndFlush
            if (pending != null && !pending.isCompleted) {
                pending.complete(
                    StreamEndFlushResult(
                        alignedChunks = 0,
                        tailOk = false,
                        fifoRemainBytes = pcmSource.size(),
                        pendingTail = pcmSource.hasPendingTailSample(),
                        deferred = true,
                    ),
                )
            }
            inFlightStreamEndFlush = null
        }
        return discarded
    }


    fun ensureStarted() {
        if (workerStarted) return
        workerStarted = true
        // The loop runs on Dispatchers.Default within ServiceHub.appScope, so it lives as long as
        // that scope.
        ServiceHub.appScope.launch(Dispatchers.Default) {
            workerLoop()
        }
    }


    /** 已有 wake 排队时直接视为成功；入队失败时撤销排队标记。 */
    fun requestWake(): Boolean {
        // Losing the compareAndSet means a wake is already queued or being posted, and this call
        // counts that as success.
        if (!cadenceWakeQueued.compareAndSet(false, true)) return true
        val posted = intentQueue.trySend(HeadsetTtsDownlinkWorkerIntent.CadenceWake).isSuccess
        if (!posted) {
            cadenceWakeQueued.set(false)
        }
        return posted
    }


    // Publishes the source size to the shared counter. It is called after takes and sends so that
    // readers see the drained amount.
    fun updateQueuePendingBytes() {
        queuePendingBytes.set(pcmSource.size().toLong())
    }

}
