/*
 * Buffers two independent mono 16-bit PCM lanes, DL and UL, and hands them out as stereo with DL
 * on the left and UL on the right. append keeps each lane even-length through its own carried odd
 * byte, stamps the lane's last-append time and may first discard the other lane's stale backlog.
 * Cadence takes try to interleave equal frame counts from both lanes, else serve one lane with the
 * opposite channel synthesized from PcmUtils.currentMode, and release a partial batch only after
 * 100 ms without appends. One lock guards all FIFO, carry, timestamp and rotation state; the
 * volatile last-take fields are read without it.
 */
package com.zenderex.atmosphere.headset.av.thfy

import app.headset.route.PcmUtils
import app.headset.route.TestSignalType
import app.instance.AppLog
import com.galtavo.entity.ann.AudioDirection
import com.zenderex.atmosphere.headset.av.CadenceTickTake
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkPolicy
import com.zenderex.atmosphere.headset.av.HeadsetTtsWorkerPcmSource
import kotlin.random.Random

/**
 * 入耳飞音双路 mono PCM FIFO。
 * DL/UL 独立 FIFO；两路都有整帧或两路上下文都活跃时，cadence tick 优先交织成 stereo（L=DL / R=UL），否则取一路有数据的 lane；partial cadence 只在 >=100ms 无追加后才触发。
 * 单路 take 时该路占自己一侧（DL 左耳、UL 右耳），另一侧按 [PcmUtils.currentMode] 填充。
 * 每路使用独立 odd-length carry，避免对齐 tail 串路。
 * 双路缓冲超过 [HeadsetTtsDownlinkPolicy.softMaxFifoBytes] 时**仅 WARN_ONLY**：记 warn，不裁剪；
 * 追加时若对侧已超过 [LANE_CONTEXT_ACTIVE_GRACE_MS] 未追加且积压足够大，则丢弃对侧积压。
 */
class ThfyDualLanePcmBuffer(
    private val policy: HeadsetTtsDownlinkPolicy,
    private val nowMs: () -> Long = { System.currentTimeMillis() },
) : HeadsetTtsWorkerPcmSource {

    // Guards every mutable field below except the three volatile last-take fields; every method
    // whose name ends in Locked assumes the caller already holds it.
    private val lock = Any()
    // Per-lane FIFOs hold only whole 16-bit samples, so their byte counts stay even; each append
    // or take replaces the array with a new one instead of editing it in place.
    private var dlFifo: ByteArray = ByteArray(0)
    private var ulFifo: ByteArray = ByteArray(0)
    // A lane's trailing odd byte from its last append, put in front of that same lane's next
    // append so a sample's two bytes are never split or mixed with the other lane.
    private var dlOddCarry: Byte? = null
    private var ulOddCarry: Byte? = null
    // One-shot lane hint for chooseDrainLaneLocked, set by preferDrainLane and cleared by the next
    // drain choice whether or not it was used.
    private var preferredDrainLane: String? = null
    // Counts DL single-lane takes since the last UL or stereo-pair take; once it reaches
    // DL_PRIORITY_BURST_TICKS, chooseLaneLocked gives UL one turn.
    private var consecutiveDlTakes: Int = 0
    // Lane of the previous take, which chooseLaneLocked uses to alternate lanes while stereo merge
    // is preferred; takePartialTailForStreamEnd and clear leave it unchanged.
    private var lastServedLane: String? = null
    // Clock readings of the last append that added FIFO bytes to each lane; 0 means never, or
    // reset by clear or an inactive-lane drop, and a lane stamped 0 never counts as
    // context-active.
    private var lastDlAppendAtMs: Long = 0L
    private var lastUlAppendAtMs: Long = 0L

    // These three describe the most recent take: every take here sets the stereo route key, 2
    // channels and the stereo frame size, and clear sets them to null; they are volatile because
    // the lastTake getters read them without the lock.
    @Volatile
    private var lastTakeLane: String? = null

    @Volatile
    private var lastTakeChannel: Int? = null

    @Volatile
    private var lastTakePcmFrameBytes: Int? = null

    // Returns a new array holding prev followed by next; neither input is modified.
    private fun concat(prev: ByteArray, next: ByteArray): ByteArray =
        ByteArray(prev.size + next.size).also { merged ->
            prev.copyInto(merged, 0)
            next.copyInto(merged, prev.size)
        }

    // Appends pcm to one lane and keeps the FIFO even-length: the lane's pending carry goes in
    // front, the even prefix is appended and an odd last byte becomes the new carry. Example: no
    // carry, 5 bytes in gives 4 appended and byte 5 carried; a following 3-byte chunk makes carry
    // plus 3 = 4 bytes appended and clears the carry. An empty pcm with a pending carry leaves the
    // FIFO unchanged and puts the same carry back.
    private fun appendMonoLocked(
        prev: ByteArray,
        pcm: ByteArray,
        isDlLane: Boolean,
    ): ByteArray {
        val carry = if (isDlLane) dlOddCarry else ulOddCarry
        // Cleared up front so the old carry is used exactly once; the new carry is written after
        // alignment.
        if (isDlLane) dlOddCarry = null else ulOddCarry = null
        val input = if (carry != null) {
            if (pcm.isEmpty()) byteArrayOf(carry) else ByteArray(pcm.size + 1).also { merged ->
                merged[0] = carry
                pcm.copyInto(merged, 1)
            }
        } else {
            pcm
        }
        // Reached only with no carry and an empty pcm, so the carry cleared above correctly stays
        // null.
        if (input.isEmpty()) return prev
        val alignedCount = (input.size / 2) * 2
        val out = if (alignedCount > 0) concat(prev, input.copyOf(alignedCount)) else prev
        val nextCarry = if (input.size % 2 != 0) input[input.size - 1] else null
        if (isDlLane) dlOddCarry = nextCarry else ulOddCarry = nextCarry
        return out
    }

    /** 两路 mono 16-bit 按 left/right 交织成 stereo interleaved，长度取较短的一路。 */
    private fun interleaveStereo(left: ByteArray, right: ByteArray): ByteArray {
        // Each output frame is 4 bytes: left low, left high, right low, right high. Example: a
        // 640-byte left and a 600-byte right give 300 frames, 1200 bytes, and the extra 40 left
        // bytes are ignored.
        val frames = minOf(left.size, right.size) / 2
        val leftSize = frames * 2
        val outSize = frames * 4
        val out = ByteArray(outSize)
        var src = 0
        var dst = 0
        while (src < leftSize) {
            out[dst++] = left[src]
            out[dst++] = left[src + 1]
            out[dst++] = right[src]
            out[dst++] = right[src + 1]
            src += 2
        }
        return out
    }

    // A DL take extends the DL streak, a UL or stereo-pair take resets it, and null (used by
    // clear) leaves it unchanged; a call with stereo false nulls all three last-take fields.
    private fun markLastTakeLocked(laneOrNull: String?, stereo: Boolean = false) {
        consecutiveDlTakes = when (laneOrNull) {
            LANE_DL -> consecutiveDlTakes + 1
            LANE_UL, STEREO_PAIR_LANE -> 0
            else -> consecutiveDlTakes
        }
        lastTakeLane = if (stereo) STEREO_ENCODER_ROUTE_KEY else laneOrNull
        lastTakeChannel = if (stereo) THFY_STEREO_CHANNELS else null
        lastTakePcmFrameBytes = if (stereo) THFY_STEREO_PCM_FRAME_BYTES else null
    }

    // Any direction that PcmUtils does not normalize to UL, unknown values included, is treated as
    // DL.
    private fun normalizeLane(@AudioDirection audioDirection: String): String =
        if (PcmUtils.normalizeDirection(audioDirection) != LANE_UL) LANE_DL else LANE_UL

    // Reports the lane, the bytes actually added to the FIFO, both FIFO sizes, their total and
    // whether that total exceeds the soft limit. The added count can differ from pcm.size by one
    // because of the odd-byte carry, and it is 0 when only the carry changed.
    fun append(@AudioDirection audioDirection: String, pcm: ByteArray): ThfyDualLaneAppendResult {
        val lane = normalizeLane(audioDirection)
        synchronized(lock) {
            // One clock reading serves both the inactive-lane check and the timestamp update, so
            // both use the same instant.
            val nowAtMs = nowMs()
            // 对侧已不活跃且积压达到 160000 字节时，先丢弃对侧积压。
            clearInactiveOppositeLaneForAppendLocked(lane, nowAtMs, 160_000)
            val beforeBytes: Int
            val afterBytes: Int
            if (lane == LANE_UL) {
                beforeBytes = ulFifo.size
                ulFifo = appendMonoLocked(ulFifo, pcm, isDlLane = false)
                afterBytes = ulFifo.size
            } else {
                beforeBytes = dlFifo.size
                dlFifo = appendMonoLocked(dlFifo, pcm, isDlLane = true)
                afterBytes = dlFifo.size
            }
            val addedBytes = afterBytes - beforeBytes
            // Timestamps move only when FIFO bytes were added, so a chunk that only changes the
            // carry does not keep a lane context-active.
            if (lane == LANE_DL && addedBytes > 0) {
                lastDlAppendAtMs = nowAtMs
            }
            if (lane == LANE_UL && addedBytes > 0) {
                lastUlAppendAtMs = nowAtMs
            }
            // The total counts FIFO bytes only; carried odd bytes are left out.
            val total = pendingWorkerBytesLocked()
            val overSoftMax = total > policy.softMaxFifoBytes
            // Above the soft limit nothing is trimmed, and the warning repeats on every append
            // while the total stays above it.
            if (overSoftMax) {
                AppLog.warn(
                    "AvHeadsetTtsDl",
                    "thfyDualLaneOverSoftMax pendingWorkerBytes=$total softMax=${policy.softMaxFifoBytes} dlMono=${dlFifo.size} ulMono=${ulFifo.size} mode=WARN_ONLY (no trim)",
                )
            }
            return ThfyDualLaneAppendResult(lane, addedBytes, dlFifo.size, ulFifo.size, total, overSoftMax)
        }
    }

    private fun fifoForLane(lane: String): ByteArray =
        if (lane == LANE_UL) ulFifo else dlFifo

    // Milliseconds since the newer of the two lanes' appends, clamped at 0 if the clock moves
    // back; it returns 0 when both stamps are 0, so takePartialCadenceAfterIdleLocked does not
    // fire until some lane has appended.
    private fun latestAppendIdleMsLocked(): Long {
        val lastAppendAtMs = maxOf(lastDlAppendAtMs, lastUlAppendAtMs)
        return if (lastAppendAtMs <= 0L) 0L else (nowMs() - lastAppendAtMs).coerceAtLeast(0L)
    }

    // A lane is context-active when it holds any byte, in FIFO or carry, and its last adding
    // append is within the grace window; e.g. appended at 10000 ms, it is still active at 11200 ms
    // and inactive at 11201 ms.
    private fun isDlContextActiveLocked(): Boolean =
        hasLaneDataLocked(LANE_DL, true) &&
            lastDlAppendAtMs > 0L &&
            nowMs() - lastDlAppendAtMs <= LANE_CONTEXT_ACTIVE_GRACE_MS

    private fun isUlContextActiveLocked(): Boolean =
        hasLaneDataLocked(LANE_UL, true) &&
            lastUlAppendAtMs > 0L &&
            nowMs() - lastUlAppendAtMs <= LANE_CONTEXT_ACTIVE_GRACE_MS

    private fun bothLanesHaveCadenceDataLocked(minBytes: Int = CADENCE_FRAME_BYTES): Boolean =
        dlFifo.size >= minBytes && ulFifo.size >= minBytes

    /** 两路都至少有一帧，或两路上下文都活跃时，优先按 DL+UL 交织成 stereo。 */
    private fun shouldPreferDualLaneStereoMergeLocked(): Boolean =
        bothLanesHaveCadenceDataLocked(CADENCE_FRAME_BYTES) ||
            isDlContextActiveLocked() && isUlContextActiveLocked()

    // Leaves out carry bytes; used for the soft-limit check, size() and trace logs.
    private fun pendingWorkerBytesLocked(): Int = dlFifo.size + ulFifo.size

    private fun carryForLane(lane: String): Byte? =
        if (lane == LANE_UL) ulOddCarry else dlOddCarry

    // A lane with at least one full cadence frame always counts as having data; with includeTail,
    // any FIFO byte or a pending carry also counts.
    private fun hasLaneDataLocked(lane: String, includeTail: Boolean): Boolean {
        val fifo = fifoForLane(lane)
        if (fifo.size >= CADENCE_FRAME_BYTES) return true
        if (!includeTail) return false
        return fifo.isNotEmpty() || carryForLane(lane) != null
    }

    // True when the FIFO holds a remainder shorter than a frame, e.g. 1400 bytes leaves 120 after
    // two 640-byte frames.
    private fun hasPartialTailLocked(fifo: ByteArray): Boolean =
        fifo.size % CADENCE_FRAME_BYTES != 0

    /** 对侧 lane 超过 [LANE_CONTEXT_ACTIVE_GRACE_MS] 未追加时，返回其待丢弃的积压字节数（含 carry）。 */
    private fun inactiveOppositeLaneBytesForAppendLocked(lane: String, appendAtMs: Long): Int {
        val oppositeLane = if (lane == LANE_UL) LANE_DL else LANE_UL
        val oppositeLastAppendAtMs = if (oppositeLane == LANE_UL) lastUlAppendAtMs else lastDlAppendAtMs
        // A lane stamped 0, never appended or already dropped, is never reported as inactive
        // backlog.
        if (oppositeLastAppendAtMs <= 0L) return 0
        // A gap exactly equal to the grace window still counts as active; only a strictly longer
        // silence qualifies.
        if (appendAtMs - oppositeLastAppendAtMs <= LANE_CONTEXT_ACTIVE_GRACE_MS) return 0
        if (!hasLaneDataLocked(oppositeLane, true)) return 0
        return fifoForLane(oppositeLane).size + carryBytesLocked(oppositeLane)
    }

    // Drops the opposite lane's FIFO and carry when that lane has been silent past the grace
    // window and its backlog is at least minDroppedBytes, then zeroes its timestamp so it is not
    // reported again until it appends. Returns the dropped byte count, or 0 when nothing was
    // dropped. append passes 160000, so smaller leftovers survive;
    // dropInactiveOppositeLaneForIncoming passes 0, so any backlog goes.
    private fun clearInactiveOppositeLaneForAppendLocked(
        lane: String,
        appendAtMs: Long,
        minDroppedBytes: Int,
    ): Int {
        // When both lanes are context-active, nothing is dropped.
        if (isDlContextActiveLocked() && isUlContextActiveLocked()) return 0
        val droppedBytes = inactiveOppositeLaneBytesForAppendLocked(lane, appendAtMs)
        if (droppedBytes <= 0) return 0
        if (droppedBytes < minDroppedBytes) return 0
        val droppedLane = if (lane == LANE_UL) LANE_DL else LANE_UL
        // Read before the timestamp is zeroed so the warning can report how long the lane had been
        // silent.
        val droppedLaneLastAppendAtMs = if (droppedLane == LANE_UL) lastUlAppendAtMs else lastDlAppendAtMs
        clearLaneLocked(droppedLane)
        if (droppedLane == LANE_UL) {
            lastUlAppendAtMs = 0L
        } else {
            lastDlAppendAtMs = 0L
        }
        AppLog.warn(
            "AvHeadsetTtsDl",
            "thfyDropInactiveLaneBacklog appendLane=$lane droppedLane=$droppedLane droppedBytes=$droppedBytes inactiveMs=${appendAtMs - droppedLaneLastAppendAtMs} graceMs=$LANE_CONTEXT_ACTIVE_GRACE_MS dlPending=${dlFifo.size} ulPending=${ulFifo.size}",
        )
        return droppedBytes
    }

    private fun clearLaneLocked(lane: String) {
        setFifoForLane(lane, ByteArray(0))
        clearCarryForLane(lane)
    }

    // True when either lane holds a carry byte or a FIFO length that is not a whole number of
    // cadence frames.
    override fun hasPendingTailSample(): Boolean = synchronized(lock) {
        dlOddCarry != null || ulOddCarry != null || hasPartialTailLocked(dlFifo) || hasPartialTailLocked(ulFifo)
    }

    // Resets every FIFO, carry, timestamp, drain hint and DL streak and nulls the last-take
    // fields; lastServedLane keeps its value.
    override fun clear() = synchronized(lock) {
        dlFifo = ByteArray(0)
        ulFifo = ByteArray(0)
        dlOddCarry = null
        ulOddCarry = null
        preferredDrainLane = null
        consecutiveDlTakes = 0
        lastDlAppendAtMs = 0L
        lastUlAppendAtMs = 0L
        markLastTakeLocked(null)
    }

    // Single-lane take of whole cadence frames. maxBytes is raised to at least one frame and
    // rounded down to a multiple of 640, e.g. 1500 becomes 1280 and 100 becomes 640.
    // chooseLaneLocked picks between the lanes' frame-aligned sizes, and the chosen lane gives the
    // smaller of its aligned size and that limit. The result is stereo, twice the mono byte count,
    // with the other channel taken from the fallback mode. It returns null when neither lane has a
    // full frame; carries and sub-frame remainders stay behind.
    override fun takeForEncode(maxBytes: Int): ByteArray? {
        synchronized(lock) {
            val bytesLimit = (maxBytes.coerceAtLeast(CADENCE_FRAME_BYTES) / CADENCE_FRAME_BYTES) * CADENCE_FRAME_BYTES
            val dlAligned = (dlFifo.size / CADENCE_FRAME_BYTES) * CADENCE_FRAME_BYTES
            val ulAligned = (ulFifo.size / CADENCE_FRAME_BYTES) * CADENCE_FRAME_BYTES
            val lane = chooseLaneLocked(dlAligned, ulAligned) ?: return null
            val take = minOf(if (lane == LANE_UL) ulAligned else dlAligned, bytesLimit)
            if (take < CADENCE_FRAME_BYTES) return null
            val mono = takeLaneLocked(lane, take, includeCarry = false)
            val chunk = monoToStereoInterleaved(lane, mono)
            lastServedLane = lane
            markLastTakeLocked(lane, stereo = true)
            return chunk
        }
    }

    override fun takeForCadenceTick(maxFrames: Int): CadenceTickTake? = synchronized(lock) {
        takeCadenceTickLocked(maxFrames)
    }

    // Takes up to two cadence ticks in one lock hold, with maxTakes clamped to 1..2. A second take
    // happens only when both FIFOs still hold three full frames after the first take; the list is
    // empty when the first take yields nothing.
    override fun takeForCadenceTickBurst(maxFrames: Int, maxTakes: Int): List<CadenceTickTake> =
        synchronized(lock) {
            val limit = maxTakes.coerceIn(1, 2)
            val merged = ArrayList<CadenceTickTake>(limit)
            while (merged.size < limit) {
                val take = takeCadenceTickLocked(maxFrames) ?: break
                merged.add(take)
                if (merged.size >= limit || !dualLaneBurstDrainEligibleLocked()) break
            }
            merged
        }

    // Order of preference: a stereo pair with equal DL and UL frame counts when merge is
    // preferred, then one lane that can fill a whole batch, then a partial batch after the idle
    // wait. takeBytes is maxFrames clamped to 1..8 times 640, e.g. 4 frames gives 2560. The stereo
    // pair may hold fewer frames than requested: sendable DL 2560 and UL 1280 give a pair of 1280
    // bytes per lane, 2 frames.
    private fun takeCadenceTickLocked(maxFrames: Int): CadenceTickTake? {
        val takeBytes = (maxFrames.coerceIn(1, CADENCE_MAX_FRAMES) * CADENCE_FRAME_BYTES)
        val dlSendable = sendableAlignedMonoBytesForCadenceLocked(dlFifo.size, CADENCE_FRAME_BYTES, takeBytes)
        val ulSendable = sendableAlignedMonoBytesForCadenceLocked(ulFifo.size, CADENCE_FRAME_BYTES, takeBytes)
        // The single-lane path considers only lanes that can fill the whole batch; the others are
        // set to 0 so chooseLaneLocked skips them.
        val dlFull = if (dlSendable >= takeBytes) dlSendable else 0
        val ulFull = if (ulSendable >= takeBytes) ulSendable else 0
        if (shouldPreferDualLaneStereoMergeLocked()) {
            val stereoBytes = minOf(dlSendable, ulSendable).coerceAtMost(takeBytes)
            // Sendable sizes are already frame multiples, so in practice this rejects a pair only
            // when one lane has no sendable frame.
            if (stereoBytes >= CADENCE_FRAME_BYTES && stereoBytes % CADENCE_FRAME_BYTES == 0) {
                return takeCadenceStereoPairBytesLocked(stereoBytes)
            }
        }
        val lane = chooseLaneLocked(dlFull, ulFull)
        if (lane != null) return takeCadenceLaneLocked(lane, maxFrames)

        return takePartialCadenceAfterIdleLocked(maxFrames)
    }

    // True when the lane's sendable aligned bytes cover maxFrames full frames, with maxFrames
    // clamped to 1..8.
    private fun hasFullCadenceBatchLocked(lane: String, maxFrames: Int): Boolean {
        val needBytes = maxFrames.coerceIn(1, CADENCE_MAX_FRAMES) * CADENCE_FRAME_BYTES
        return sendableAlignedMonoBytesForCadenceLocked(fifoForLane(lane).size, CADENCE_FRAME_BYTES, needBytes) >= needBytes
    }

    // Takes one full batch from both lanes as a stereo pair, or returns null unless each lane
    // alone can supply the whole batch.
    private fun takeCadenceStereoPairLocked(maxFrames: Int): CadenceTickTake? {
        val takeBytes = maxFrames.coerceIn(1, CADENCE_MAX_FRAMES) * CADENCE_FRAME_BYTES
        if (!hasFullCadenceBatchLocked(LANE_DL, maxFrames)) return null
        if (!hasFullCadenceBatchLocked(LANE_UL, maxFrames)) return null
        return takeCadenceStereoPairBytesLocked(takeBytes)
    }

    /**
     * 按帧对齐可发送的字节数；有不足一帧的残尾且对齐部分不足一批时，再少发一帧，
     * 把最后一整帧留给残尾一起凑。
     */
    private fun sendableAlignedMonoBytesForCadenceLocked(
        pendingBytes: Int,
        frameBytes: Int,
        maxBytes: Int = 0,
    ): Int {
        // A frameBytes below 1 is treated as 1 so the divisions below cannot divide by zero.
        val safeFrameBytes = frameBytes.coerceAtLeast(1)
        val alignedBytes = (pendingBytes / safeFrameBytes) * safeFrameBytes
        val allowTailRemainder = pendingBytes % safeFrameBytes == 0
        // Examples with 640-byte frames and maxBytes 2560: pending 3000 gives aligned 2560, not
        // below the batch, so 2560; pending 2000 gives aligned 1920 with an 80-byte remainder, so
        // one frame is held back and 1280 is sendable; pending exactly 1920 gives 1920; pending
        // 700 gives 0. With maxBytes 0 the threshold is one frame, so only an aligned size of 0 is
        // affected.
        val sendableBytes =
            if (!allowTailRemainder && alignedBytes < maxBytes.coerceAtLeast(safeFrameBytes)) {
                (alignedBytes - safeFrameBytes).coerceAtLeast(0)
            } else {
                alignedBytes
            }
        return sendableBytes
    }

    // Removes takeBytes from each lane's FIFO, leaving the carries, and interleaves them DL left
    // and UL right, so the PCM is twice takeBytes long while frameCount counts 640-byte mono
    // frames. It returns null unless takeBytes is a positive multiple of 640 that both FIFOs can
    // cover.
    private fun takeCadenceStereoPairBytesLocked(takeBytes: Int): CadenceTickTake? {
        if (
            takeBytes < CADENCE_FRAME_BYTES ||
            takeBytes % CADENCE_FRAME_BYTES != 0 ||
            dlFifo.size < takeBytes ||
            ulFifo.size < takeBytes
        ) {
            return null
        }
        val dlMono = takeLaneLocked(LANE_DL, takeBytes, includeCarry = false)
        val ulMono = takeLaneLocked(LANE_UL, takeBytes, includeCarry = false)
        val stereoPcm = interleaveStereo(dlMono, ulMono)
        lastServedLane = STEREO_PAIR_LANE
        val frameCount = takeBytes / CADENCE_FRAME_BYTES
        markLastTakeLocked(STEREO_PAIR_LANE, stereo = true)
        if (HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled) {
            AppLog.trace(
                "HeadsetTtsPcmTrace",
                "stage=worker_take_stereo_pair scene=thfy frames=$frameCount dlPending=${dlFifo.size} ulPending=${ulFifo.size} pendingWorkerBytes=${pendingWorkerBytesLocked()}",
            )
        }
        return CadenceTickTake(
            stereoPcm,
            frameCount,
            false,
            THFY_STEREO_PCM_FRAME_BYTES,
            STEREO_ENCODER_ROUTE_KEY,
            THFY_STEREO_CHANNELS,
        )
    }

    /**
     * 只有一路有数据时取该路；两路都有时，优先 stereo 合并则与上一次 DL/DL+UL 轮换到 UL，
     * 否则 DL 连续 [DL_PRIORITY_BURST_TICKS] 次后让 UL 一拍。
     */
    private fun chooseLaneLocked(dlTake: Int, ulTake: Int): String? =
        when {
            dlTake <= 0 && ulTake <= 0 -> null
            dlTake <= 0 -> LANE_UL
            ulTake <= 0 -> LANE_DL
            // Example while merge is preferred: after a DL or DL+UL take the next pick is UL;
            // after a UL take, or before any take, it is DL.
            shouldPreferDualLaneStereoMergeLocked() ->
                if (lastServedLane == LANE_DL || lastServedLane == STEREO_PAIR_LANE) LANE_UL else LANE_DL
            // Example otherwise: three DL takes raise the streak to 3, so the fourth pick is UL;
            // that UL take resets the streak and DL leads again.
            consecutiveDlTakes >= DL_PRIORITY_BURST_TICKS -> LANE_UL
            else -> LANE_DL
        }

    // Both lanes must still hold three full frames, 1920 bytes each, for a burst to continue.
    private fun dualLaneBurstDrainEligibleLocked(): Boolean =
        dlFifo.size >= CADENCE_FRAME_BYTES * 3 && ulFifo.size >= CADENCE_FRAME_BYTES * 3

    /**
     * 两路都静默至少 [CADENCE_PARTIAL_IDLE_TAKE_MS] 后，取不足一批但至少一帧的整帧数据；
     * 优先 stereo 合并时两路都够则交织，否则按 [chooseLaneLocked] 取一路。
     */
    private fun takePartialCadenceAfterIdleLocked(maxFrames: Int): CadenceTickTake? {
        val targetFrameBytes = CADENCE_FRAME_BYTES * maxFrames.coerceIn(1, CADENCE_MAX_FRAMES)
        // The idle check uses the newer of the two lanes' append times, so an append on either
        // lane within the last 100 ms blocks every partial take.
        if (latestAppendIdleMsLocked() < CADENCE_PARTIAL_IDLE_TAKE_MS) return null

        // Each lane offers its frame-aligned bytes only when they are at least one frame and less
        // than a full batch; with a 2560-byte target, 2000 pending offers 1920 and 3000 pending
        // offers 0.
        val dlPartial = partialCadenceSendableBytesLocked(LANE_DL, CADENCE_FRAME_BYTES, targetFrameBytes)
        val ulPartial = partialCadenceSendableBytesLocked(LANE_UL, CADENCE_FRAME_BYTES, targetFrameBytes)
        if (shouldPreferDualLaneStereoMergeLocked()) {
            // If either lane offers 0, the minimum is 0 and the single-lane path below runs; DL
            // 1920 and UL 640 give a one-frame pair, leaving DL with 1280.
            val stereoBytes = minOf(dlPartial, ulPartial)
            if (stereoBytes >= CADENCE_FRAME_BYTES && stereoBytes % CADENCE_FRAME_BYTES == 0) {
                return takeCadenceStereoPairBytesLocked(stereoBytes)
            }
        }
        val lane = chooseLaneLocked(dlPartial, ulPartial) ?: return null
        val take = if (lane == LANE_UL) ulPartial else dlPartial
        if (take < CADENCE_FRAME_BYTES) return null
        return takeCadenceLaneBytesLocked(lane, take)
    }

    // The helper gets a maxBytes of one frame, and pending is at least one frame here, so no frame
    // is ever held back: the result is the plain aligned size, or 0 when it reaches the full
    // batch.
    private fun partialCadenceSendableBytesLocked(
        lane: String,
        frameBytes: Int,
        maxBytes: Int,
    ): Int {
        val pendingBytes = fifoForLane(lane).size
        if (pendingBytes < frameBytes) return 0
        val sendableBytes = sendableAlignedMonoBytesForCadenceLocked(
            pendingBytes = pendingBytes,
            frameBytes = frameBytes,
            maxBytes = frameBytes,
        )
        return if (sendableBytes >= frameBytes && sendableBytes < maxBytes) sendableBytes else 0
    }

    // Single-lane take of an exact frame-multiple byte count, used for partial batches; it returns
    // the same stereo shape as takeCadenceLaneLocked but logs the idle time.
    private fun takeCadenceLaneBytesLocked(lane: String, takeBytes: Int): CadenceTickTake? {
        if (takeBytes < CADENCE_FRAME_BYTES || takeBytes % CADENCE_FRAME_BYTES != 0) return null
        val mono = takeLaneLocked(lane, takeBytes, includeCarry = false)
        val stereoPcm = monoToStereoInterleaved(lane, mono)
        lastServedLane = lane
        val frameCount = takeBytes / CADENCE_FRAME_BYTES
        markLastTakeLocked(lane, stereo = true)
        if (HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled) {
            AppLog.trace(
                "HeadsetTtsPcmTrace",
                "stage=worker_take_partial_cadence scene=thfy dir=$lane frames=$frameCount idleMs=${latestAppendIdleMsLocked()} dlPending=${dlFifo.size} ulPending=${ulFifo.size}",
            )
        }
        return CadenceTickTake(
            stereoPcm,
            frameCount,
            false,
            THFY_STEREO_PCM_FRAME_BYTES,
            STEREO_ENCODER_ROUTE_KEY,
            THFY_STEREO_CHANNELS,
        )
    }

    // Takes exactly one full batch from the lane after rechecking that the sendable size still
    // covers it; the lane stays on its own side with the fallback signal on the other.
    private fun takeCadenceLaneLocked(lane: String, maxFrames: Int): CadenceTickTake? {
        val takeBytes = (maxFrames.coerceIn(1, CADENCE_MAX_FRAMES) * CADENCE_FRAME_BYTES)
        val alignedBytes =
            sendableAlignedMonoBytesForCadenceLocked(fifoForLane(lane).size, CADENCE_FRAME_BYTES, takeBytes)
        if (alignedBytes < takeBytes) return null
        val take = takeBytes
        val mono = takeLaneLocked(lane, take, includeCarry = false)
        val stereoPcm = monoToStereoInterleaved(lane, mono)
        lastServedLane = lane
        val frameCount = take / CADENCE_FRAME_BYTES
        markLastTakeLocked(lane, stereo = true)
        if (HeadsetTtsDownlinkLogPolicy.detailedLoggingEnabled) {
            AppLog.trace(
                "HeadsetTtsPcmTrace",
                "stage=worker_take_directional scene=thfy dir=$lane frames=$frameCount dlPending=${dlFifo.size} ulPending=${ulFifo.size} pendingWorkerBytes=${pendingWorkerBytesLocked()} singleLaneFallbackMode=${PcmUtils.currentMode}",
            )
        }
        return CadenceTickTake(
            stereoPcm,
            frameCount,
            false,
            THFY_STEREO_PCM_FRAME_BYTES,
            STEREO_ENCODER_ROUTE_KEY,
            THFY_STEREO_CHANNELS,
        )
    }

    // Removes the first takeBytes bytes of the lane's FIFO, so callers must keep takeBytes within
    // the FIFO size. With includeCarry the lane's odd byte is appended and cleared, which can make
    // the result odd-length; all calls here pass false, so the carry waits for the next append.
    private fun takeLaneLocked(lane: String, takeBytes: Int, includeCarry: Boolean): ByteArray {
        val fifo = fifoForLane(lane)
        val take = fifo.copyOf(takeBytes)
        val remaining = fifo.copyOfRange(takeBytes, fifo.size)
        setFifoForLane(lane, remaining)
        if (includeCarry) {
            val carry = carryForLane(lane)
            clearCarryForLane(lane)
            if (carry != null) {
                return concat(take, byteArrayOf(carry))
            }
        }
        return take
    }

    // Removes bytes from the end of the FIFO: the whole FIFO with includeFullFrames, otherwise
    // only the sub-frame remainder, e.g. 1400 bytes gives 120 and leaves 1280. The lane's carry is
    // always cleared and appended, so a 120-byte tail plus a carry returns 121 bytes.
    private fun takeLaneTailLocked(lane: String, includeFullFrames: Boolean): ByteArray {
        val fifo = fifoForLane(lane)
        val tailBytes = if (includeFullFrames) fifo.size else fifo.size % CADENCE_FRAME_BYTES
        val take = if (tailBytes > 0) fifo.copyOfRange(fifo.size - tailBytes, fifo.size) else ByteArray(0)
        val remaining = fifo.copyOf(fifo.size - tailBytes)
        setFifoForLane(lane, remaining)
        val carry = carryForLane(lane)
        clearCarryForLane(lane)
        return if (carry != null) concat(take, byteArrayOf(carry)) else take
    }

    private fun setFifoForLane(lane: String, value: ByteArray) {
        if (lane == LANE_UL) {
            ulFifo = value
        } else {
            dlFifo = value
        }
    }

    private fun clearCarryForLane(lane: String) {
        if (lane == LANE_UL) {
            ulOddCarry = null
        } else {
            dlOddCarry = null
        }
    }

    // Cuts the input to an even length, which drops a trailing carry byte, then pairs it with a
    // fallback signal of the same length: UL goes on the right channel, DL on the left. An empty
    // or one-byte input yields an empty array.
    private fun monoToStereoInterleaved(lane: String, mono: ByteArray): ByteArray {
        val aligned = mono.copyOf((mono.size / 2) * 2)
        if (aligned.isEmpty()) return ByteArray(0)
        val fallbackMono = singleLaneFallbackPcm(aligned)
        return if (lane == LANE_UL) {
            interleaveStereo(fallbackMono, aligned)
        } else {
            interleaveStereo(aligned, fallbackMono)
        }
    }

    // Fills the channel opposite a single-lane take from the shared PcmUtils.currentMode, read on
    // every call: zeros, a square wave, a copy about 48 dB quieter, the same bytes unchanged, or
    // low random noise.
    private fun singleLaneFallbackPcm(sourceMono: ByteArray): ByteArray =
        when (PcmUtils.currentMode) {
            TestSignalType.SILENCE -> ByteArray(sourceMono.size)
            TestSignalType.BEEP -> beepPcm(sourceMono.size)
            TestSignalType.SHADOW_48DB -> attenuate48Db(sourceMono)
            TestSignalType.COPY_REVERSE -> sourceMono
            TestSignalType.RANDOM_LOW_NOISE -> randomLowNoisePcm(sourceMono.size)
        }

    // Decodes each little-endian signed 16-bit sample, with the low byte unsigned and the high
    // byte sign-extended, divides by 256 rounding toward zero and encodes it again. A nonzero
    // sample that would become 0 keeps its sign as plus or minus 1: 1000 gives 3, 100 gives 1, -5
    // gives -1, -32768 gives -128.
    private fun attenuate48Db(sourceMono: ByteArray): ByteArray {
        val aligned = sourceMono.size / 2 * 2
        val out = ByteArray(aligned)
        var offset = 0
        while (offset < aligned) {
            val sample = (sourceMono[offset].toInt() and 0xFF) or ((sourceMono[offset + 1].toInt()) shl 8)
            val scaled = sample / SHADOW_48DB_DIVISOR
            val clipped = if (scaled == 0 && sample != 0) if (sample > 0) 1 else -1 else scaled
            out[offset] = (clipped and 0xFF).toByte()
            out[offset + 1] = ((clipped shr 8) and 0xFF).toByte()
            offset += 2
        }
        return out
    }

    // Square wave of plus or minus 4096 whose sign flips every 8 samples, a 16-sample period,
    // always starting positive and written little-endian; an odd size loses its last byte.
    private fun beepPcm(sizeBytes: Int): ByteArray {
        val out = ByteArray(sizeBytes / 2 * 2)
        var i = 0
        var counter = 0
        while (i < out.size) {
            val sample = if ((counter / BEEP_HALF_PERIOD_SAMPLES) % 2 == 0) BEEP_AMPLITUDE else -BEEP_AMPLITUDE
            out[i] = (sample and 0xFF).toByte()
            out[i + 1] = ((sample shr 8) and 0xFF).toByte()
            i += 2
            counter += 1
        }
        return out
    }

    // Each sample is uniform in -100..100 inclusive, since nextInt's upper bound is exclusive, and
    // comes from the shared default Random.
    private fun randomLowNoisePcm(sizeBytes: Int): ByteArray {
        val out = ByteArray(sizeBytes / 2 * 2)
        var i = 0
        while (i < out.size) {
            val sample = Random.nextInt(RANDOM_LOW_NOISE_MIN_SAMPLE, RANDOM_LOW_NOISE_MAX_SAMPLE + 1)
            out[i] = (sample and 0xFF).toByte()
            out[i + 1] = ((sample shr 8) and 0xFF).toByte()
            i += 2
        }
        return out
    }

    // Empties one lane only, FIFO plus carry, and returns it as stereo; the other lane waits for a
    // later call. The lane is the preferred lane if it has data, else chooseLaneLocked's pick, and
    // the result is an empty array when no lane has any byte. Any size is returned, aligned only
    // to an even length.
    override fun drainAll(): ByteArray {
        synchronized(lock) {
            val lane = chooseDrainLaneLocked(includePartialTail = true) ?: return ByteArray(0)
            val take = takeLaneTailLocked(lane, includeFullFrames = true)
            val stereoPcm = monoToStereoInterleaved(lane, take)
            lastServedLane = lane
            markLastTakeLocked(lane, stereo = true)
            return stereoPcm
        }
    }

    // Takes only the chosen lane's sub-frame remainder plus its carry. It returns null when that
    // lane holds only whole frames, which can happen because the choice also counts full frames,
    // and the drain hint is consumed either way. A lone carry byte is cleared and, cut to nothing
    // by the stereo conversion, yields null.
    override fun takePartialTailForStreamEnd(): ByteArray? = synchronized(lock) {
        val lane = chooseDrainLaneLocked(includePartialTail = true) ?: return@synchronized null
        val tailBytes = fifoForLane(lane).size % CADENCE_FRAME_BYTES
        val carryBytes = if (carryForLane(lane) != null) 1 else 0
        if (tailBytes + carryBytes <= 0) return@synchronized null
        val take = takeLaneTailLocked(lane, includeFullFrames = false)
        val stereoPcm = monoToStereoInterleaved(lane, take)
        markLastTakeLocked(lane, stereo = true)
        stereoPcm.takeIf { it.isNotEmpty() }
    }

    // The preferred lane is consumed on every call; when it is absent or has no data, each lane's
    // byte count including carry goes to chooseLaneLocked, so the rotation and DL-streak rules
    // also decide drains.
    private fun chooseDrainLaneLocked(includePartialTail: Boolean): String? {
        val preferred = preferredDrainLane
        preferredDrainLane = null
        if (preferred != null && hasLaneDataLocked(preferred, includePartialTail)) {
            return preferred
        }
        val dlTake = if (hasLaneDataLocked(LANE_DL, includePartialTail)) dlFifo.size + carryBytesLocked(LANE_DL) else 0
        val ulTake = if (hasLaneDataLocked(LANE_UL, includePartialTail)) ulFifo.size + carryBytesLocked(LANE_UL) else 0
        return chooseLaneLocked(dlTake, ulTake)
    }

    private fun carryBytesLocked(lane: String): Int = if (carryForLane(lane) != null) 1 else 0

    // These read the volatile last-take fields without the lock, so a take running at the same
    // time can change them right after the read.
    override fun lastTakeEncoderRouteKey(): String? = lastTakeLane
    override fun lastTakeDownlinkChannelOverride(): Int? = lastTakeChannel
    override fun lastTakePcmBytesPer20msFrame(): Int? = lastTakePcmFrameBytes
    override fun size(): Int = synchronized(lock) { pendingWorkerBytesLocked() }

    // True if either lane alone can supply maxFrames, clamped to 1..8, frames of the caller's
    // frame size, using the same hold-back rule as the cadence takes.
    override fun hasCadenceBatch(maxFrames: Int, bytesPer20msFrame: Int): Boolean = synchronized(lock) {
        val frameBytes = bytesPer20msFrame.coerceAtLeast(1)
        val need = maxFrames.coerceIn(1, CADENCE_MAX_FRAMES) * frameBytes
        if (sendableAlignedMonoBytesForCadenceLocked(dlFifo.size, frameBytes, need) >= need) {
            return@synchronized true
        }
        sendableAlignedMonoBytesForCadenceLocked(ulFifo.size, frameBytes, need) >= need
    }

    fun ulPendingMonoBytes(): Int = synchronized(lock) { ulFifo.size }

    fun dlPendingMonoBytes(): Int = synchronized(lock) { dlFifo.size }

    /**
     * 两路是否都有数据且都在最近 [LANE_CONTEXT_ACTIVE_GRACE_MS] 内追加过。
     *
     * 比 [shouldPreferDualLaneStereoMergeLocked] 更严格：仅两路 FIFO 都有整帧不算上下文活跃。
     */
    fun bothLanesContextActive(): Boolean = synchronized(lock) {
        return@synchronized isDlContextActiveLocked() && isUlContextActiveLocked()
    }

    // Runs the inactive-lane drop with no size threshold: any backlog of a lane silent past the
    // grace window is discarded unless both lanes are still context-active. Returns the dropped
    // byte count.
    fun dropInactiveOppositeLaneForIncoming(@AudioDirection audioDirection: String): Int {
        val lane = normalizeLane(audioDirection)
        return synchronized(lock) {
            clearInactiveOppositeLaneForAppendLocked(lane, nowMs(), 0)
        }
    }

    // Reports the bytes the opposite lane would lose as inactive backlog, without dropping
    // anything.
    fun inactiveOppositeLaneBytesForIncoming(@AudioDirection audioDirection: String): Int {
        val lane = normalizeLane(audioDirection)
        return synchronized(lock) {
            inactiveOppositeLaneBytesForAppendLocked(lane, nowMs())
        }
    }

    // Sets the one-shot hint read by the next drainAll or takePartialTailForStreamEnd.
    fun preferDrainLane(@AudioDirection audioDirection: String) {
        synchronized(lock) {
            preferredDrainLane = normalizeLane(audioDirection)
        }
    }

    companion object {
        private const val LANE_DL = "DL"
        private const val LANE_UL = "UL"
        /**
         * Cadence frame size of one mono lane, 320 16-bit samples; every cadence take moves a
         * whole multiple of it.
         */
        private const val CADENCE_FRAME_BYTES = 640
        private const val CADENCE_MAX_FRAMES = 8

        /** THFY 双声道 PCM 帧：L=DL, R=UL，16-bit interleaved。 */
        private const val THFY_STEREO_CHANNELS = 2
        /**
         * 1280 bytes: one cadence frame with both channels interleaved.
         */
        private const val THFY_STEREO_PCM_FRAME_BYTES = CADENCE_FRAME_BYTES * THFY_STEREO_CHANNELS
        /**
         * Lane value "DL+UL" recorded after a stereo-pair take; it resets the DL streak and sends
         * the next merge-mode pick to UL.
         */
        private const val STEREO_PAIR_LANE = "$LANE_DL+$LANE_UL"
        /**
         * Route key reported by lastTakeEncoderRouteKey after every take here.
         */
        const val STEREO_ENCODER_ROUTE_KEY = "THFY_STEREO"

        /** DL 连续取满 N 次后强制 UL 让位一拍。 */
        private const val DL_PRIORITY_BURST_TICKS = 3

        /** 单路 take 时另一声道填充信号的参数。 */
        private const val SHADOW_48DB_DIVISOR = 256
        private const val RANDOM_LOW_NOISE_MIN_SAMPLE = -100
        private const val RANDOM_LOW_NOISE_MAX_SAMPLE = 100
        private const val BEEP_AMPLITUDE = 4096
        private const val BEEP_HALF_PERIOD_SAMPLES = 8

        /**
         * lane 最近一次追加在该窗口内视为上下文仍活跃；
         * 对侧超过该窗口仍未追加，视为已静默，追加时可丢弃其积压。
         */
        private const val LANE_CONTEXT_ACTIVE_GRACE_MS = 1_200L

        /**
         * partial cadence 要求距最近一次 append 至少静默这么久才取，
         * 避免把上游仍在连续追加的 PCM 过早当作残尾取走。
         */
        private const val CADENCE_PARTIAL_IDLE_TAKE_MS = 100L
    }
}
