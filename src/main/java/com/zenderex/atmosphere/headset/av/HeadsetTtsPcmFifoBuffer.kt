/*
 * Queues TTS PCM bytes and accepts appends of any length, but lets only whole 2-byte mono samples
 * or whole 4-byte stereo frames into the queue. Leftover bytes wait in a carry and are prepended
 * to the next append. After each append the policy's soft maximum is checked, and head bytes may
 * be dropped in stride-sized steps. Readers take whole 20 ms frames with takeForEncode or
 * takeForCadenceTick. At stream end, takePartialTailForStreamEnd or drainAll hands back what is
 * left, including the carry, and clear resets all three pieces of state together.
 */
package com.zenderex.atmosphere.headset.av

import app.instance.AppLog

/**
 * 头显 TTS 播出 PCM FIFO：按 [layout] 对齐 read，并处理 append 后的堆积兜底（warn / trim）。
 */
class HeadsetTtsPcmFifoBuffer(
    private val layout: HeadsetTtsFifoLayout,
    private val policy: HeadsetTtsDownlinkPolicy,
) {
    /**
     * Guards fifo, byteCarry and stereoTailCarry; every public method reads or writes them only
     * inside synchronized(lock), and the private *Locked helpers assume the caller already holds
     * it.
     */
    private val lock = Any()

    /**
     * Queued aligned bytes, oldest first. The array is never written in place; every change
     * assigns a freshly built array.
     */
    @Volatile
    private var fifo = ByteArray(0)

    /**
     * Mono only: the odd last byte of the previous append, held until its partner byte arrives.
     */
    @Volatile
    private var byteCarry: Byte? = null

    /**
     * Stereo only: the 1 to 3 bytes past the last whole 4-byte frame, held until the next append
     * completes the frame.
     */
    @Volatile
    private var stereoTailCarry = ByteArray(0)

    fun append(pcm: ByteArray): HeadsetTtsFifoAppendResult {
        // Empty stereo input returns at once without running the overflow policy; empty mono input
        // falls through, leaves any carry as it was, and still runs the policy.
        if (pcm.isEmpty() && layout == HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE) {
            return synchronized(lock) { snapshotAppendResult(trimmedHeadBytes = 0) }
        }
        return synchronized(lock) {
            when (layout) {
                HeadsetTtsFifoLayout.MONO_S16LE -> appendMonoLocked(pcm)
                HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE -> appendStereoLocked(pcm)
            }
            // Trimming runs after the new bytes are queued, so the returned snapshot reports the
            // size after trimming.
            val trimmed = applyOverflowPolicyLocked()
            snapshotAppendResult(trimmedHeadBytes = trimmed)
        }
    }

    /**
     * 在持锁内对传入 buffer 的 `[0, byteCount)` 做 carry 拼接与帧对齐。
     */
    fun appendStereoInterleaved(
        source: ByteArray,
        byteCount: Int,
    ): HeadsetTtsFifoAppendResult {
        require(byteCount in 0..source.size) {
            "byteCount out of range: $byteCount / ${source.size}"
        }
        if (byteCount == 0) {
            return synchronized(lock) { snapshotAppendResult(trimmedHeadBytes = 0) }
        }
        return synchronized(lock) {
            // This layout check comes after the zero-count early return, so a mono buffer fails
            // here only when byteCount is above zero.
            require(layout == HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE) {
                "appendStereoInterleaved requires STEREO layout"
            }
            appendStereoSliceLocked(source, byteCount)
            val trimmed = applyOverflowPolicyLocked()
            snapshotAppendResult(trimmedHeadBytes = trimmed)
        }
    }

    /**
     * Example: carry 0x11 plus 3 new bytes gives a 4-byte staging, all queued with no carry left;
     * 3 new bytes and no carry queues 2 and keeps the third as byteCarry.
     */
    private fun appendMonoLocked(pcm: ByteArray) {
        val staging = prependMonoOddCarryLocked(pcm) ?: return
        if (staging.isEmpty()) {
            return
        }
        val evenLen = staging.size / 2 * 2
        if (evenLen > 0) {
            fifo = concatLocked(fifo, staging.copyOf(evenLen))
        }
        // The prepend helper has already cleared byteCarry, so this assignment is what keeps or
        // drops the odd byte.
        byteCarry = if (staging.size % 2 != 0) staging[staging.size - 1] else null
    }

    /**
     * Example: a 3-byte carry plus 6 new bytes makes 9 staged bytes; 8 are queued as two frames
     * and 1 byte becomes the new stereoTailCarry.
     */
    private fun appendStereoLocked(pcm: ByteArray) {
        if (pcm.isEmpty()) {
            return
        }
        val staging = prependStereoTailCarryLocked(pcm) ?: return
        val aligned = staging.size / 4 * 4
        if (aligned > 0) {
            fifo = concatLocked(fifo, staging.copyOf(aligned))
        }
        stereoTailCarry =
            if (staging.size % 4 != 0) {
                staging.copyOfRange(aligned, staging.size)
            } else {
                ByteArray(0)
            }
    }

    /**
     * Same alignment as appendStereoLocked, but it reads only source[0, byteCount). The staging is
     * always a copy, so the caller may reuse source after the call.
     */
    private fun appendStereoSliceLocked(
        source: ByteArray,
        byteCount: Int,
    ) {
        if (byteCount == 0) {
            return
        }
        val staging = prependStereoTailCarryLocked(source, byteCount) ?: return
        val aligned = staging.size / 4 * 4
        if (aligned > 0) {
            fifo = concatLocked(fifo, staging.copyOf(aligned))
        }
        stereoTailCarry =
            if (staging.size % 4 != 0) {
                staging.copyOfRange(aligned, staging.size)
            } else {
                ByteArray(0)
            }
    }

    /** 超软上限时按策略丢头；返回丢弃的字节数（无 trim 为 0）。 */
    private fun applyOverflowPolicyLocked(): Int {
        // Returns 0 while the queue is at or under softMax; the carry bytes are not counted toward
        // the limit.
        val softMax = policy.softMaxFifoBytes
        if (fifo.size <= softMax) {
            return 0
        }
        return when (policy.fifoOverflowMode) {
            FifoOverflowMode.WARN_ONLY -> {
                AppLog.d(
                    "AvHeadsetTtsDl",
                    "headsetTtsFifoOverSoftMax scene=${policy.scene} fifoBytes=${fifo.size} softMax=$softMax mode=WARN_ONLY (no trim)",
                )
                0
            }
            FifoOverflowMode.TRIM_HEAD_TO_SOFT_MAX -> {
                val fifoBefore = fifo.size
                val stride = policy.bytesPer20msFrame.coerceAtLeast(1)
                val excess = fifo.size - softMax
                // 按 stride 对齐裁剪，且不会把 FIFO 裁空
                val maxTrimPreserveOneStride =
                    ((fifo.size - 1).coerceAtLeast(0) / stride) * stride
                val wantTrim = (excess / stride) * stride
                // Example: stride 640, softMax 3200 and fifo 4000 give excess 800, wantTrim 640
                // and a preserve cap of 3840, so 640 bytes go and 3360 remain, still over softMax
                // because trimming rounds down.
                val trimLen = minOf(wantTrim, maxTrimPreserveOneStride)
                // Reached when the excess is under one stride, or when the queue holds no more
                // than one stride; nothing is removed, so both logged sizes are equal.
                if (trimLen <= 0) {
                    AppLog.d(
                        "AvHeadsetTtsDl",
                        buildString {
                            append("headsetTtsFifoTrimHeadSkip scene=").append(policy.scene)
                            append(" fifoBeforeBytes=").append(fifoBefore)
                            append(" fifoRemainBytes=").append(fifo.size)
                            append(" softMax=").append(softMax)
                            append(" stride=").append(stride)
                            append(" backlogMsBefore=").append(policy.audioDurationMsForPcmBytes(fifoBefore))
                            append(" backlogMsAfter=").append(policy.audioDurationMsForPcmBytes(fifo.size))
                            append(" reason=within_aligned_margin")
                        },
                    )
                    return 0
                }
                fifo = fifo.copyOfRange(trimLen, fifo.size)
                AppLog.d(
                    "AvHeadsetTtsDl",
                    buildString {
                        append("headsetTtsFifoTrimHead scene=").append(policy.scene)
                        append(" trimmedBytes=").append(trimLen)
                        append(" fifoBeforeBytes=").append(fifoBefore)
                        append(" fifoRemainBytes=").append(fifo.size)
                        append(" softMax=").append(softMax)
                        append(" stride=").append(stride)
                        append(" backlogMsBefore=").append(policy.audioDurationMsForPcmBytes(fifoBefore))
                        append(" backlogMsAfter=").append(policy.audioDurationMsForPcmBytes(fifo.size))
                    },
                )
                trimLen
            }
        }
    }

    /**
     * Call only while holding lock. overSoftMax reads the policy's current softMaxFifoBytes, so
     * after a partial trim it can still be true.
     */
    private fun snapshotAppendResult(trimmedHeadBytes: Int): HeadsetTtsFifoAppendResult =
        HeadsetTtsFifoAppendResult(
            fifoBytesAfter = fifo.size,
            overSoftMax = fifo.size > policy.softMaxFifoBytes,
            trimmedHeadBytes = trimmedHeadBytes,
        )

    /** 取出剩余 FIFO 字节或尾部残留，零填充至 [stride]；无数据时返回 null。 */
    private fun takePartialTailPaddedLocked(stride: Int): ByteArray? {
        if (fifo.isNotEmpty()) {
            val padded = ByteArray(stride)
            System.arraycopy(fifo, 0, padded, 0, fifo.size)
            fifo = ByteArray(0)
            return padded
        }
        return when (layout) {
            HeadsetTtsFifoLayout.MONO_S16LE -> {
                val carry = byteCarry ?: return null
                byteCarry = null
                val padded = ByteArray(stride)
                padded[0] = carry
                padded
            }
            HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE -> {
                if (stereoTailCarry.isEmpty()) {
                    return null
                }
                val padded = ByteArray(stride)
                val len = minOf(stereoTailCarry.size, stride)
                System.arraycopy(stereoTailCarry, 0, padded, 0, len)
                stereoTailCarry = ByteArray(0)
                padded
            }
        }
    }

    /**
     * Builds a new array holding prev followed by next and touches no fields; either input may be
     * empty.
     */
    private fun concatLocked(
        prev: ByteArray,
        next: ByteArray,
    ): ByteArray {
        val out = ByteArray(prev.size + next.size)
        System.arraycopy(prev, 0, out, 0, prev.size)
        System.arraycopy(next, 0, out, prev.size, next.size)
        return out
    }

    /**
     * Consumes the carry by clearing byteCarry, so the caller must store any new odd byte again.
     * Returns null only when there is no carry and pcm is empty.
     */
    private fun prependMonoOddCarryLocked(pcm: ByteArray): ByteArray? {
        if (byteCarry == null) {
            return if (pcm.isEmpty()) null else pcm
        }
        val carry = byteCarry!!
        byteCarry = null
        if (pcm.isEmpty()) {
            return byteArrayOf(carry)
        }
        val staging = ByteArray(1 + pcm.size)
        staging[0] = carry
        System.arraycopy(pcm, 0, staging, 1, pcm.size)
        return staging
    }

    /**
     * Clears stereoTailCarry before returning. With no carry, pcm itself is returned, not a copy,
     * and the caller copies it again before queueing.
     */
    private fun prependStereoTailCarryLocked(pcm: ByteArray): ByteArray? {
        if (stereoTailCarry.isEmpty()) {
            return if (pcm.isEmpty()) null else pcm
        }
        val carry = stereoTailCarry
        stereoTailCarry = ByteArray(0)
        if (pcm.isEmpty()) {
            return carry
        }
        return concatLocked(carry, pcm)
    }

    /**
     * Even with no carry this copies the first byteCount bytes, so the staging never aliases the
     * caller's array.
     */
    private fun prependStereoTailCarryLocked(
        source: ByteArray,
        byteCount: Int,
    ): ByteArray? {
        if (byteCount == 0 && stereoTailCarry.isEmpty()) {
            return null
        }
        val carry = stereoTailCarry
        stereoTailCarry = ByteArray(0)
        if (carry.isEmpty()) {
            return source.copyOf(byteCount)
        }
        if (byteCount == 0) {
            return carry
        }
        val out = ByteArray(carry.size + byteCount)
        System.arraycopy(carry, 0, out, 0, carry.size)
        System.arraycopy(source, 0, out, carry.size, byteCount)
        return out
    }

    /**
     * Counts only queued aligned bytes; any carry is excluded, so 0 here does not mean the buffer
     * is empty.
     */
    fun size(): Int = synchronized(lock) { fifo.size }

    fun hasPendingTailSample(): Boolean =
        synchronized(lock) {
            when (layout) {
                HeadsetTtsFifoLayout.MONO_S16LE -> byteCarry != null
                HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE -> stereoTailCarry.isNotEmpty()
            }
        }

    /**
     * Empties the queue and the carry and returns them joined, carry last; it returns an empty
     * array rather than null when nothing is held, and the length need not be a multiple of a
     * frame.
     */
    fun drainAll(): ByteArray {
        synchronized(lock) {
            var out = fifo
            fifo = ByteArray(0)
            when (layout) {
                HeadsetTtsFifoLayout.MONO_S16LE -> {
                    val tail = byteCarry
                    byteCarry = null
                    out =
                        if (tail != null) {
                            if (out.isEmpty()) {
                                byteArrayOf(tail)
                            } else {
                                val merged = ByteArray(out.size + 1)
                                System.arraycopy(out, 0, merged, 0, out.size)
                                merged[out.size] = tail
                                merged
                            }
                        } else {
                            out
                        }
                }
                HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE -> {
                    if (stereoTailCarry.isNotEmpty()) {
                        out = concatLocked(out, stereoTailCarry)
                        stereoTailCarry = ByteArray(0)
                    }
                    byteCarry = null
                }
            }
            return out
        }
    }

    /**
     * maxFrames is clamped to 1..8. When the queue ends in a partial frame, one whole frame is
     * held back with it. Example with 640-byte frames: 1500 bytes yields one frame and leaves 860;
     * 1280 bytes yields up to two frames; 700 bytes yields null.
     */
    fun takeForCadenceTick(maxFrames: Int): CadenceTickTake? =
        synchronized(lock) {
            val frameBytes = policy.bytesPer20msFrame
            val frames = maxFrames.coerceIn(1, 8)
            val maxBytes = frames * frameBytes
            if (fifo.size < frameBytes) {
                return@synchronized null
            }
            var take = fifo.size / frameBytes * frameBytes
            val rem = fifo.size % frameBytes
            if (rem > 0) {
                take -= frameBytes
            }
            if (take < frameBytes) {
                return@synchronized null
            }
            take = minOf(take, maxBytes)
            if (take < frameBytes) {
                take = frameBytes
            }
            val out = fifo.copyOf(take)
            fifo = fifo.copyOfRange(take, fifo.size)
            CadenceTickTake(
                out,
                take / frameBytes,
                false,
                frameBytes,
            )
        }

    /**
     * Unlike takeForCadenceTick this holds no frame back. maxBytes is raised to at least one
     * frame, then rounded down. Example with 640-byte frames, maxBytes 1000 and 1500 queued: cap
     * 640, aligned 1280, so 640 bytes are taken.
     */
    fun takeForEncode(maxBytes: Int): ByteArray? =
        synchronized(lock) {
            val frameBytes = policy.bytesPer20msFrame
            if (fifo.size < frameBytes) {
                return@synchronized null
            }
            val cap = maxBytes.coerceAtLeast(frameBytes) / frameBytes * frameBytes
            val aligned = fifo.size / frameBytes * frameBytes
            val take = minOf(aligned, cap)
            if (take < frameBytes) {
                return@synchronized null
            }
            val pcm = fifo.copyOf(take)
            fifo = fifo.copyOfRange(take, fifo.size)
            pcm
        }

    /**
     * 流结束：取出不足整 stride 的 FIFO 尾字节，并拼上单声道 pending 字节或立体声尾部残留；无数据时返回 null。
     */
    fun takePartialTailForStreamEnd(): ByteArray? =
        synchronized(lock) {
            val stride = policy.bytesPer20msFrame.coerceAtLeast(1)
            // Only the sub-stride remainder leaves the queue; whole frames stay for the normal
            // takes. Example with stride 640, 1500 queued and a 2-byte stereo carry: 220 + 2 = 222
            // bytes are returned and 1280 stay.
            val partialLen = fifo.size % stride
            var out = ByteArray(0)
            if (partialLen > 0) {
                val chunk = fifo.copyOfRange(fifo.size - partialLen, fifo.size)
                fifo = fifo.copyOf(fifo.size - partialLen)
                out = chunk
            }
            when (layout) {
                HeadsetTtsFifoLayout.MONO_S16LE -> {
                    val tail = byteCarry
                    byteCarry = null
                    out =
                        if (tail != null) {
                            if (out.isEmpty()) {
                                byteArrayOf(tail)
                            } else {
                                val merged = ByteArray(out.size + 1)
                                System.arraycopy(out, 0, merged, 0, out.size)
                                merged[out.size] = tail
                                merged
                            }
                        } else {
                            out
                        }
                }
                HeadsetTtsFifoLayout.STEREO_INTERLEAVED_S16LE -> {
                    if (stereoTailCarry.isNotEmpty()) {
                        out =
                            if (out.isEmpty()) {
                                stereoTailCarry.copyOf()
                            } else {
                                concatLocked(out, stereoTailCarry)
                            }
                        stereoTailCarry = ByteArray(0)
                    }
                    byteCarry = null
                }
            }
            if (out.isEmpty()) null else out
        }

    /**
     * Resetting the carries here as well keeps leftover bytes from one stream from being prepended
     * to the next append.
     */
    fun clear() {
        synchronized(lock) {
            fifo = ByteArray(0)
            byteCarry = null
            stereoTailCarry = ByteArray(0)
        }
    }
}
