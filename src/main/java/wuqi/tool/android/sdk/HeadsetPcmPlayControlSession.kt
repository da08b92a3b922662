/*
 * Turns 16-bit little-endian PCM into Opus frames and sends them to the headset in numbered
 * AudioDataTrans requests. PCM enters per route key through encodePcmToPendingQueue. That method
 * keeps a sub-frame tail and a native encoder for each route, and appends every encoded frame,
 * with its channel, to one shared queue. wireNextPendingFullBatch takes a same-channel run off
 * that queue, and wireBatch sends it under a mutex, opening play control first when needed. Pacing
 * comes either from wireBatch itself or, when the worker owns the grid, from the worker through
 * the cadence methods; close ends it all.
 */
package wuqi.tool.android.sdk

import android.os.SystemClock
import app.instance.AppLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.all.protocol.audio.AudioMessageResponseBase
import wuqi.tool.android.all.protocol.audio.AudioPlayHandler
import wuqi.tool.android.all.protocol.audio.message.transdown.AudioDataTransRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlRequest
import wuqi.tool.android.all.protocol.audio.message.transdown.PlayControlResponse
import wuqi.tool.android.all.protocol.audio.message.transdown.StopControlRequest
import wuqi.tool.nativeopus.Opus
import java.io.ByteArrayOutputStream

/**
 * One headset play-control downlink (no file of the project holds it; written from its callers in
 * the TTS lanes and worker): PlayControl opens the play, 16-bit PCM is Opus-encoded per route into a
 * pending queue, and full batches of [HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune.downlinkOpusBatchSize]
 * frames go out as AudioDataTrans packets numbered by [playAudioIdRef]; StopControl ends the play.
 * Callers serialize calls through their session gate.
 */
class HeadsetPcmPlayControlSession(
    private val playAudioHandler: AudioPlayHandler,
    private val transMode: UByte,
    private val sampleRate: Int,
    private val frameDurationMs: Long,
    tune: HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune,
    private val playAudioIdRef: SnRef,
    private val mayTransmit: () -> Boolean,
    private val shouldContinue: () -> Boolean,
    private val scene: String,
    sharedWireCadence: WireCadenceSlot,
) {
    /**
     * Replaced whole by syncWireTuneForCadenceLocked, and the derived sizes below read it on every
     * use. An encoder, however, keeps the settings it was created with until its route is reset.
     */
    @Volatile
    private var tune = tune
    /**
     * Wire timing and cadence grid state, read and advanced by the cadence methods below and by
     * wireBatch.
     */
    private val pacing = PacingState(sharedWireCadence)
    /**
     * Held for the whole of each wireBatch, so at most one AudioDataTrans request of this session
     * is in flight and sequence numbers go out in order.
     */
    private val exclusiveSend = Mutex()
    /**
     * Native Opus encoder handles by route key, created on first use in encodeFrame and destroyed
     * by resetSessionOpusEncoder or close, so each route keeps its own encoder state.
     */
    private val encoders = HashMap<String, Long>()
    /**
     * Per route, the bytes after the last whole frame of the previous chunk, put in front of that
     * route's next chunk.
     */
    private val pcmCarry = HashMap<String, ByteArray>()

    /** Encoded frames waiting for the wire, with the channel each goes out on. */
    private val pendingOpus = ArrayDeque<Pair<ByteArray, Int>>()

    /**
     * Set only after a successful PlayControl and cleared by close; while it is false, wireBatch
     * opens play control itself.
     */
    @Volatile
    private var playControlEstablished = false

    /**
     * When true, wireBatch neither waits for the cadence nor advances the grid; the worker does
     * both through awaitWireEndCadenceBeforeBatch and completeDownlinkCadenceTick.
     */
    @Volatile
    private var workerCadenceOwnsWireGrid = false

    @Volatile
    private var workerOwnedPipelineStartMs = 0L

    /**
     * Once set by close, encodePcmToPendingQueue and wireBatch refuse further work.
     */
    @Volatile
    private var closed = false

    private val channels: Int get() = if (tune.encodeStereoInterleavedInput) 2 else 1
    /**
     * Samples per channel in one frame: 16000 Hz and 20 ms give 320.
     */
    private val samplesPerFrame: Int get() = (sampleRate * frameDurationMs / 1000L).toInt()
    /**
     * Two bytes per sample per channel: 320 samples give 640 bytes mono and 1280 stereo
     * interleaved.
     */
    private val pcmBytesPerFrame: Int get() = samplesPerFrame * 2 * channels
    /**
     * Frames per AudioDataTrans packet, held to 1..31: a tune of 0 gives 1, and 40 gives 31.
     */
    private val batchSize: Int get() = tune.downlinkOpusBatchSize.coerceIn(1, 31)

    fun isPlayControlEstablished(): Boolean = playControlEstablished

    fun hasPendingOpusFrames(): Boolean = synchronized(pendingOpus) { pendingOpus.isNotEmpty() }

    /**
     * Counts frames of every channel, so a full count can still yield a shorter same-channel batch
     * in wireNextPendingFullBatch.
     */
    fun hasPendingFullBatch(): Boolean = synchronized(pendingOpus) { pendingOpus.size >= batchSize }

    fun syncWireTuneForCadenceLocked(tune: HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune) {
        this.tune = tune
    }

    fun setWorkerCadenceOwnsWireGrid(owns: Boolean) {
        workerCadenceOwnsWireGrid = owns
    }

    fun setWorkerOwnedPipelineStartMs(startMs: Long) {
        workerOwnedPipelineStartMs = startMs
    }

    /** Waits until the previous wire end plus one period; returns the milliseconds waited. */
    suspend fun awaitWireEndCadenceBeforeBatch(periodMs: Long): Long =
        pacing.awaitWireEndCadenceBeforeFullTick(periodMs)

    fun lastAudioDataTransWireAtElapsedMs(): Long = pacing.lastAudioDataTransWireAtMs

    fun cadenceCycleStartMs(): Long = pacing.cadenceCycleStartMs

    fun markCadenceFullCycleStart(startMs: Long) {
        pacing.cadenceFullCycleAnchorMs = startMs
    }

    fun clearCadenceFullCycleStart() {
        pacing.cadenceFullCycleAnchorMs = 0L
    }

    /** True once after a wire that advanced the cadence grid itself. */
    fun consumeWireCadenceGridAdvanced(): Boolean {
        // Read and clear: wireBatch sets the flag only when it advanced the grid itself, so a
        // second call returns false until the next such wire.
        val advanced = pacing.wireCadenceGridAdvancedInLastWire
        pacing.wireCadenceGridAdvancedInLastWire = false
        return advanced
    }

    /** Moves the cadence grid one tick on from the window the worker opened. */
    fun completeDownlinkCadenceTick(periodMs: Long, windowStartMs: Long) {
        // The same grid step wireBatch takes when it paces itself, but anchored at the worker's
        // window start rather than at the wire start.
        WireCadenceGrid.advancePhaseLocked(pacing.cadenceGridNextAtMs, periodMs, windowStartMs)
        pacing.cadenceCycleStartMs = windowStartMs
    }

    fun millisUntilStrictTransmitEligible(): Long = WireCadenceGrid.millisUntilEligible(pacing.cadenceGridNextAtMs)

    /** Opens the play on the headset once; the first PCM waits for it. */
    suspend fun establishPlayControlAndWarmupIfNeeded(): PlayControlPreWarmResult {
        // Once established, no further PlayControl is sent until close clears the flag.
        if (playControlEstablished) return PlayControlPreWarmResult.ok()
        // Nothing is sent when the session should not continue, and the result tells the caller
        // not to proceed.
        if (!shouldContinue()) return PlayControlPreWarmResult(proceedToStartRecord = false)
        val request = PlayControlRequest().apply {
            sampleRate = this@HeadsetPcmPlayControlSession.sampleRate.toUInt()
            // frameDuration travels as one byte, so frameDurationMs must fit in 0..255.
            frameDuration = frameDurationMs.toInt().toUByte()
            // Announces the same forced size that encodeFrame cuts every frame to.
            opusFrameSize = tune.forceOpusFrameSizeBytes.toUByte()
            transMode = this@HeadsetPcmPlayControlSession.transMode
            channelNumber = channels.toUByte()
        }
        // The handler's debug flag is only switched on here, never off.
        if (tune.debugLogPlayServiceRequestWireBytes) playAudioHandler.debugLogPlayServiceRequestWireBytes = true
        val response = playAudioHandler.doRequest<PlayControlRequest, PlayControlResponse>(
            request,
            tune.audioDataTransTimeoutMs,
        )
        // Read before the success check; a response without a body gives a null state, which
        // passes the state check below.
        val state = response.response?.state
        if (!response.success) {
            AppLog.warn(TAG, "playControl scene=$scene failed code=${response.code} ${response.message}")
            // A failed request leaves playControlEstablished false, so the next wireBatch tries
            // PlayControl again.
            return PlayControlPreWarmResult.timeoutContinue()
        }
        // Any nonzero state from the headset comes back as an explicit failure carrying that
        // state.
        if (state != null && state != 0.toByte()) {
            return PlayControlPreWarmResult.explicitFailure(state.toInt())
        }
        playControlEstablished = true
        // The warm-up delay runs once, only after the first successful PlayControl.
        if (tune.postPlayControlWarmupDelayMs > 0L) delay(tune.postPlayControlWarmupDelayMs)
        return PlayControlPreWarmResult.ok()
    }

    /** Encodes [pcm] frame by frame into the pending queue; a final chunk is padded to a whole frame. */
    fun encodePcmToPendingQueue(pcm: ByteArray, finalFrame: Boolean, routeKey: String?, channelOverride: Int?): Boolean {
        if (closed) return false
        val key = routeKey.orEmpty()
        val frameBytes = pcmBytesPerFrame
        // Taking the carry out first keeps at most one carry per route, put back below only when a
        // remainder is left. For example, 100 carried bytes plus a 1500-byte chunk make 1600,
        // which at 640 bytes per frame encode two frames and carry 320.
        var data = (pcmCarry.remove(key) ?: ByteArray(0)) + pcm
        if (finalFrame && data.size % frameBytes != 0) {
            // copyOf pads with zero bytes up to the next whole frame, so the 1600 bytes above
            // become 1920: three frames and no carry.
            data = data.copyOf((data.size / frameBytes + 1) * frameBytes)
        }
        val whole = data.size / frameBytes * frameBytes
        if (whole < data.size) pcmCarry[key] = data.copyOfRange(whole, data.size)
        // Every frame of this chunk goes on one channel, the override or else the tune's downlink
        // channel.
        val channel = channelOverride ?: tune.downlinkChannel
        var offset = 0
        while (offset < whole) {
            // On an encoder failure the frames already queued stay queued, and the call returns
            // false.
            val opus = encodeFrame(key, data, offset) ?: return false
            synchronized(pendingOpus) { pendingOpus.addLast(opus to channel) }
            offset += frameBytes
        }
        return true
    }

    /** Encodes [pcm] and wires every full batch it completes (a final chunk also wires its rest). */
    suspend fun sendPcmChunk(pcm: ByteArray, finalFrame: Boolean, routeKey: String?, channelOverride: Int?): Boolean {
        if (!encodePcmToPendingQueue(pcm, finalFrame, routeKey, channelOverride)) return false
        // Each pass sends at least one frame, so the loop ends once fewer than batchSize frames
        // remain or a send fails.
        while (hasPendingFullBatch()) {
            if (!wireNextPendingFullBatch()) return false
        }
        // Only a final chunk flushes frames short of a batch; otherwise they wait for the next
        // chunk.
        return if (finalFrame) flushPendingOpusRemainderMidSession() else true
    }

    /** Wires the next batch of pending frames (a whole batch when there is one). */
    suspend fun wireNextPendingFullBatch(): Boolean {
        val batch = synchronized(pendingOpus) {
            val channel = pendingOpus.firstOrNull()?.second
            // A batch is the longest run from the front that shares the first frame's channel, up
            // to batchSize frames. With batchSize 3 and channels A, A, B, A pending, two A frames
            // go.
            List(pendingOpus.take(batchSize).takeWhile { it.second == channel }.size) { pendingOpus.removeFirst() }
        }
        // An empty queue sends nothing and counts as success.
        if (batch.isEmpty()) return true
        // The removed frames are not put back if the send fails.
        return wireBatch(batch.map { it.first }, batch.first().second)
    }

    /** Wires what is left in the pending queue, batch by batch. */
    suspend fun flushPendingOpusRemainderMidSession(): Boolean {
        while (hasPendingOpusFrames()) {
            // A non-empty queue always yields a batch of at least one frame, so each pass shrinks
            // it.
            if (!wireNextPendingFullBatch()) return false
        }
        return true
    }

    /** Wires one batch of encoded silence so the headset's play stays open. */
    suspend fun wireSilenceKeepaliveBatch(channelOverride: Int?): Boolean {
        // A zeroed PCM frame, encoded on its own silence route so caller routes keep their encoder
        // state. These frames skip the pending queue and go straight to wireBatch.
        val silence = ByteArray(pcmBytesPerFrame)
        // The return inside the List builder leaves the whole method with false when any frame
        // fails to encode.
        val frames = List(batchSize) { encodeFrame(SILENCE_ROUTE, silence, 0) ?: return false }
        return wireBatch(frames, channelOverride ?: tune.downlinkChannel)
    }

    /** Starts the route's Opus stream anew (its encoder state and its carried PCM). */
    fun resetSessionOpusEncoder(routeKey: String, reason: String) {
        pcmCarry.remove(routeKey)
        // runCatching keeps a failing destroy from stopping the reset, and the next encodeFrame
        // for the route creates a fresh encoder.
        encoders.remove(routeKey)?.let { runCatching { Opus.destroyOpusEncoder(it) } }
        AppLog.info(TAG, "opusEncoderReset scene=$scene route=$routeKey reason=$reason")
    }

    /** Returns once no wire write of this session is in progress. */
    suspend fun awaitExclusiveSendCompleted() {
        // Taking the lock and releasing it at once waits out a wireBatch in progress without
        // holding back later ones.
        exclusiveSend.withLock { }
    }

    /** Releases the encoders and drops what is pending; with [sendStop], an open play is stopped. */
    fun close(sendStop: Boolean) {
        // Set before anything is released, so a later encode or wire on this session stops at its
        // closed check.
        closed = true
        synchronized(pendingOpus) { pendingOpus.clear() }
        pcmCarry.clear()
        encoders.values.forEach { runCatching { Opus.destroyOpusEncoder(it) } }
        encoders.clear()
        // wireBatch never hands out 0, so a nonzero number means a packet was numbered.
        // StopControl goes out only then, only when asked, and only while play control is open.
        if (sendStop && playControlEstablished && playAudioIdRef.v.toInt() != 0) {
            val response = playAudioHandler.doRequest<StopControlRequest, AudioMessageResponseBase>(
                StopControlRequest(),
                tune.audioDataTransTimeoutMs,
            )
            // Reset to 0 so numbering restarts at 1 on the next wireBatch that uses this ref.
            playAudioIdRef.v = 0u
            AppLog.info(TAG, "stopControl scene=$scene code=${response.code}")
        }
        // Cleared whether or not StopControl was sent.
        playControlEstablished = false
    }

    private fun encodeFrame(routeKey: String, pcm: ByteArray, offset: Int): ByteArray? {
        val encoder = encoders.getOrPut(routeKey) { createEncoder() }
        // Samples are little-endian 16-bit: the low byte is masked to 0..255 and the high byte
        // keeps its sign. So bytes 0x34, 0x12 give 0x1234, and 0xFF, 0xFF give -1; stereo input is
        // read interleaved.
        val samples = ShortArray(samplesPerFrame * channels) { i ->
            val lo = pcm[offset + 2 * i].toInt() and 0xff
            val hi = pcm[offset + 2 * i + 1].toInt()
            ((hi shl 8) or lo).toShort()
        }
        // Without a forced size the encoder may use up to the largest single Opus frame.
        val maxBytes = tune.forceOpusFrameSizeBytes.takeIf { it > 0 } ?: MAX_OPUS_FRAME_BYTES
        // Frame size is passed per channel, and a null from the native encoder fails the whole
        // chunk.
        val opus = Opus.encodeOpus(encoder, samples, samplesPerFrame, maxBytes) ?: return null
        // The headset reads frames of the size PlayControl announced.
        return if (tune.forceOpusFrameSizeBytes > 0) opus.copyOf(tune.forceOpusFrameSizeBytes) else opus
    }

    private fun createEncoder(): Long {
        // Settings come from the tune at creation time, so a later tune change does not reach an
        // existing encoder.
        val encoder = Opus.opusEncoderCreate(sampleRate, channels, OPUS_APPLICATION_VOIP)
        Opus.opusEncoderControl(encoder, OPUS_SET_BITRATE, tune.opusTargetBitrateBps)
        // A null opusVbr counts as VBR off.
        Opus.opusEncoderControl(encoder, OPUS_SET_VBR, if (tune.opusVbr == true) 1 else 0)
        Opus.opusEncoderControl(encoder, OPUS_SET_COMPLEXITY, tune.opusComplexity)
        if (tune.opusVoiceSignalHint) Opus.opusEncoderControl(encoder, OPUS_SET_SIGNAL, OPUS_SIGNAL_VOICE)
        // The packet loss percentage is set only when the tune gives one.
        tune.opusPacketLossPerc?.let { Opus.opusEncoderControl(encoder, OPUS_SET_PACKET_LOSS_PERC, it) }
        return encoder
    }

    private suspend fun wireBatch(frames: List<ByteArray>, channel: Int): Boolean = exclusiveSend.withLock {
        // Nothing is sent and no sequence number is used when the session is closed, may not
        // transmit, or should not continue.
        if (closed || !mayTransmit() || !shouldContinue()) return@withLock false
        if (!playControlEstablished) {
            // A first wire can open play control itself; if that fails, the batch is dropped and
            // false is returned.
            establishPlayControlAndWarmupIfNeeded()
            if (!playControlEstablished) return@withLock false
        }
        // The batch's play time, used both for pacing and for the grid step: 5 frames of 20 ms
        // give 100 ms.
        val periodMs = frames.size * frameDurationMs
        if (!workerCadenceOwnsWireGrid) {
            // The session paces itself only when the worker does not own the grid.
            pacing.awaitTxCadenceBeforeSend(periodMs, WireCadenceGrid.shortWarnMsForFrameCount(frames.size, frameDurationMs))
        }
        val content = ByteArrayOutputStream().apply { frames.forEach { write(it) } }.toByteArray()
        // Sequence numbers are 16-bit and skip 0: after 65535, the sum 65536 becomes 0 as a UShort
        // and is replaced by 1.
        val sn = (playAudioIdRef.v + 1u).toUShort().let { if (it.toInt() == 0) 1u.toUShort() else it }
        // Stored before the request goes out, so close sees a nonzero number even if this send
        // fails.
        playAudioIdRef.v = sn
        val request = AudioDataTransRequest().apply {
            this.sn = sn
            frameNumber = frames.size.toUByte()
            codecType = 1u
            this.channel = channel.toUByte()
            needResponse = tune.requireAudioDataAck
            this.content = content
        }
        // The grid step below is anchored at the moment the request starts, not when it returns.
        val wireStart = SystemClock.elapsedRealtime()
        val response = playAudioHandler.doRequest<AudioDataTransRequest, AudioMessageResponseBase>(
            request,
            tune.audioDataTransTimeoutMs,
        )
        val wireEnd = SystemClock.elapsedRealtime()
        // Wire time and frame count are recorded whether or not the response succeeded.
        pacing.lastAudioDataTransWireAtMs = wireEnd
        pacing.framesSentTotal += frames.size
        if (!workerCadenceOwnsWireGrid) {
            WireCadenceGrid.advancePhaseLocked(pacing.cadenceGridNextAtMs, periodMs, wireStart)
            pacing.wireCadenceGridAdvancedInLastWire = true
        }
        // The extra margin elapses while the lock is still held, so the next batch waits at least
        // this long after the previous response.
        if (tune.interBatchExtraMarginMs > 0L) delay(tune.interBatchExtraMarginMs)
        if (!response.success) {
            AppLog.warn(TAG, "audioDataTrans scene=$scene sn=$sn failed code=${response.code} ${response.message}")
        }
        // A failed response is logged and returned as false; the frames are not resent.
        response.success
    }

    /**
     * The OPUS_ numbers are libopus request and mode codes for the encoder's create and control
     * calls, and 1275 bytes is the largest single Opus frame.
     */
    private companion object {
        const val TAG = "AvHeadsetTtsDl"
        /**
         * A route key beginning with a NUL character, giving the keep-alive silence an encoder of
         * its own.
         */
        const val SILENCE_ROUTE = "\u0000silence"
        const val MAX_OPUS_FRAME_BYTES = 1275
        const val OPUS_APPLICATION_VOIP = 2048
        const val OPUS_SET_BITRATE = 4002
        const val OPUS_SET_VBR = 4006
        const val OPUS_SET_COMPLEXITY = 4010
        const val OPUS_SET_PACKET_LOSS_PERC = 4014
        const val OPUS_SET_SIGNAL = 4024
        const val OPUS_SIGNAL_VOICE = 3001
    }
}
