/*
 * Holds per-scene timing and buffering rules for sending TTS PCM audio down to a headset, and
 * answers the downlink worker's questions from the current FIFO fill level. Callers build on the
 * YSPFY or THFY presets, or on a copy of them. They ask whether to use the continuous cadence
 * path, what tick interval and frames per tick to use, how many chunks to drain per wake, and when
 * append backpressure starts or ends. Tick settings go through HeadsetTtsCadenceDebug first, so
 * its positive values override the constructor fields for the matching scene.
 */
package com.zenderex.atmosphere.headset.av

import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink

/**
 * Immutable policy. The two backpressure defaults take softMaxFifoBytes as given, so a preset with
 * softMaxFifoBytes 320_000 has a high water mark of 320_000 and a low water mark of 160_000 unless
 * they are passed explicitly.
 */
data class HeadsetTtsDownlinkPolicy(
    val scene: String,
    val bytesPer20msFrame: Int,
    /** 单包 PCM 上限。 */
    val maxChunkBytes: Int,
    val softMaxFifoBytes: Int,
    /** append 背压入站高水位；0 = 不经 append 背压。 */
    val backpressureHighWaterBytes: Int = softMaxFifoBytes,
    val backpressureLowWaterBytes: Int = softMaxFifoBytes / 2,
    val fifoOverflowMode: FifoOverflowMode = FifoOverflowMode.WARN_ONLY,
    val maxChunksPerWake: Int = 1,
    val paceByAudioDuration: Boolean = true,
    val interChunkMarginMs: Long = 8L,
    val firstChunkExtraDelayMs: Long = 300L,
    /**
     * Continuous cadence: interval = cadenceFramesPerTick × cadenceTickUnitMs. 0 = legacy async/lump-drain downlink.
     * [HeadsetTtsCadenceDebug] overrides the interval when it returns > 0.
     */
    val continuousCadenceAfterFirstWireMs: Long = 0L,
    /** Continuous-mode帧数/tick；[HeadsetTtsCadenceDebug] 可按 scene 覆盖。 */
    val cadenceFramesPerTick: Int = 1,
    /** boost/catch-up 时一档同时 take 的 tick 数（每 tick 仍送 cadenceFramesPerTick 帧）。 */
    val cadenceBurstTakesPerTick: Int = 1,
    /** Cadence整 tick 时间基准（帧驱动时）。thfy=20ms；yspfy=18ms。 */
    val cadenceTickUnitMs: Long = 18L,
    val segmentIdleFlushMs: Long = 600L,
    val sampleHz: Int = 16000,
    /** Opus 帧时长（默认 20ms）。 */
    val frameDurationMs: Long = 20L,
) {
    /**
     * Returns the tune unchanged; no alignment is applied here.
     */
    fun playTuneAlignedForWire(base: HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune): HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune = base

    /**
     * Only the 1280-byte stereo frame size maps to 2 channels and the 640-byte mono size to 1; any
     * other frame size is treated as stereo.
     */
    private fun bytesPerChannel(): Int = when (bytesPer20msFrame) {
        BYTES_20MS_STEREO_INTERLEAVED_S16LE -> 2
        BYTES_20MS_MONO_S16LE -> 1
        else -> 2
    }

    /** PCM 播放时长 ms；packet 长度 ≠ cadence 计时。 */
    fun audioDurationMsForPcmBytes(pcmBytes: Int): Long {
        if (pcmBytes <= 0) return 0L
        // Bytes per millisecond of 16-bit PCM: 16000 Hz mono gives 16000*1*2/1000 = 32, so 1920
        // bytes gives 60 ms; integer division truncates any partial millisecond.
        val bytesPerMs = sampleHz * bytesPerChannel() * 2 / 1000
        if (bytesPerMs <= 0) return 0L
        return (pcmBytes / bytesPerMs).toLong()
    }

    /** 单 worker 内整表一圈预算（策略tick）；= [effectiveCadenceTickIntervalMs]。 */
    fun cadenceFullCycleBudgetMs(): Long = effectiveCadenceTickIntervalMs()

    /**
     * Clamps both counts to 1..8 and reads the interval with no FIFO size, so the THFY catch-up
     * lookup sees 0 bytes here.
     */
    fun cadencePlanForWorker(playTune: HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune): HeadsetTtsWorkerCadencePlan {
        val batch = playTune.downlinkOpusBatchSize.coerceIn(1, 8)
        val frames = effectiveCadenceFramesPerTick().coerceIn(1, 8)
        val delayMs = effectiveCadenceTickIntervalMs()
        return HeadsetTtsWorkerCadencePlan(
            wireOpusFramesPerPacket = batch,
            pcmFramesPerTick = frames,
            tickIntervalMs = delayMs,
        )
    }

    /**
     * A positive debug value for this scene wins; otherwise the constructor value is used
     * unclamped.
     */
    fun effectiveCadenceFramesPerTick(): Int =
        HeadsetTtsCadenceDebug.framesPerTickFor(scene).takeIf { it > 0 } ?: cadenceFramesPerTick

    /**
     * A tick interval of 0 means cadence is off. Precedence is: cadence disabled, then the debug
     * interval override, then THFY catch-up by FIFO size, then frames × unit. Without overrides,
     * THFY gives 3 × 20 = 60 ms and YSPFY gives 4 × 18 = 72 ms.
     */
    fun effectiveCadenceTickIntervalMs(fifoBytes: Int = 0): Long {
        if (continuousCadenceAfterFirstWireMs <= 0L) return 0L
        val override = HeadsetTtsCadenceDebug.tickIntervalMsFor(scene)
        if (override > 0L) return override
        if (scene == HeadsetTtsDownlinkPolicy.SCENE_THFY) {
            HeadsetTtsCadenceDebug.thfyBurstCatchUpTickIntervalMs(fifoBytes).takeIf { it > 0L }?.let { return it }
        }
        return cadenceTickIntervalMsForFrames(effectiveCadenceFramesPerTick(), cadenceTickUnitMs)
    }

    /**
     * While cadence is active, each wake sends exactly one chunk. Otherwise a FIFO above
     * softMaxFifoBytes raises the limit to 8 chunks per wake.
     */
    fun effectiveMaxChunksPerWake(
        fifoBytes: Int,
        cadenceActive: Boolean = false,
    ): Int {
        if (cadenceActive) return 1
        return if (fifoBytes > softMaxFifoBytes) DRAIN_BOOST_MAX_CHUNKS_PER_WAKE else maxChunksPerWake
    }

    /**
     * Needs cadence enabled, play control established and a positive effective interval; it does
     * not look at fifoBytes.
     */
    fun shouldUseCadencePath(fifoBytes: Int, playControlEstablished: Boolean): Boolean {
        if (continuousCadenceAfterFirstWireMs <= 0L || !playControlEstablished) return false
        return effectiveCadenceTickIntervalMs() > 0L
    }

    /** cadenceFramesPerTick 与 Opus 切割批是否同一套 20ms 节拍。 */
    fun isCadenceAlignedWithOpusBatch(downlinkOpusBatchSize: Int): Boolean {
        // A 20 ms Opus frame is 1 unit, so THFY's 3 frames per tick line up only with an Opus
        // batch of 3; a 40 ms frame would make 2 units per packet.
        val batch = downlinkOpusBatchSize.coerceIn(1, 8)
        val opusUnitsPerPacket = opusFrameDuration20msUnits()
        return effectiveCadenceFramesPerTick() == batch * opusUnitsPerPacket
    }

    // Opus 帧时长按 20ms 向上取整的单位数，限制在 1..8。
    private fun opusFrameDuration20msUnits(): Int =
        ((frameDurationMs.coerceAtLeast(1L) + 19L) / 20L).toInt().coerceIn(1, 8)

    /**
     * The low mark is capped at the high mark, so a misconfigured low mark above the high mark
     * releases at the high mark instead.
     */
    fun isBackpressureReleased(fifoBytes: Int): Boolean {
        val low = backpressureLowWaterBytes.coerceAtMost(backpressureHighWaterBytes)
        return fifoBytes <= low
    }

    /**
     * A high water mark of 0 turns append backpressure off entirely.
     */
    fun shouldBackpressureAppend(fifoBytes: Int): Boolean =
        backpressureHighWaterBytes > 0 && fifoBytes >= backpressureHighWaterBytes

    /**
     * By default a full cadence batch means at least maxChunkBytes are queued, for example 1920
     * bytes for THFY.
     */
    fun shouldDeferStreamEndTailForCadence(fifoBytes: Int, cadenceBatchAvailable: Boolean = fifoBytes >= maxChunkBytes): Boolean =
        fifoBytes > 0 && cadenceBatchAvailable

    /** 当前是否在 boost 出队。 */
    fun isDrainBoostActive(fifoBytes: Int): Boolean = fifoBytes > softMaxFifoBytes

    internal companion object {
        const val BYTES_20MS_MONO_S16LE = 640
        const val BYTES_20MS_STEREO_INTERLEAVED_S16LE = 1280

        const val SCENE_THFY = "thfy"
        const val SCENE_YSPFY = "yspfy"

        /**
         * This is the default tick unit for cadenceTickIntervalMsForFrames, which clamps frames to
         * 1..8 and the unit to 1..500 before multiplying them.
         */
        const val CADENCE_TICK_UNIT_MS = 18L

        /** Continuous cadence：按目标帧数换算 tick 间隔（与 effectiveCadenceTickIntervalMs 一致）。 */
        fun cadenceTickIntervalMsForFrames(
            framesPerTick: Int,
            tickUnitMs: Long = HeadsetTtsDownlinkPolicy.CADENCE_TICK_UNIT_MS,
        ): Long =
            framesPerTick.coerceIn(1, 8) * tickUnitMs.coerceIn(1L, 500L)

        /** 一次 append 的 PCM 对应的 cadence 帧数（向上帧对齐，限制在 1..8）。 */
        fun cadenceFrameCountForPcmBytes(pcmBytes: Int, bytesPer20msFrame: Int): Int {
            // Rounds up to whole frames. With 640-byte frames, 1000 bytes pads to 1280 and counts
            // as 2 frames; zero or negative input counts as 1 frame, and results above 8 frames
            // are capped at 8.
            val frameBytes = bytesPer20msFrame.coerceAtLeast(1)
            if (pcmBytes <= 0) return 1
            val padded = if (pcmBytes % frameBytes == 0) {
                pcmBytes
            } else {
                ((pcmBytes + frameBytes - 1) / frameBytes) * frameBytes
            }
            return (padded / frameBytes).toInt().coerceIn(1, 8)
        }

        /**
         * These values match the literal 8, 1 and 500 bounds used in the coerceIn calls above.
         */
        const val CADENCE_FRAMES_PER_TICK_MAX = 8
        const val CADENCE_TICK_INTERVAL_MS_MIN = 1L
        const val CADENCE_TICK_INTERVAL_MS_MAX = 500L

        /** preEncode 提前于发送墙钟的最小余量。 */
        const val PRE_ENCODE_MIN_SLACK_MS = 16L

        const val LOG_THFY_PLAY = "AvThfyTts"
        const val LOG_AV_HEADSET_TTS_DL = "AvHeadsetTtsDl"

        const val EARLY_DRAIN_BOOST_FIFO_BYTES = 32768
        const val DRAIN_BOOST_MAX_CHUNKS_PER_WAKE = 8
        const val EARLY_DRAIN_BOOST_MAX_CHUNKS_PER_WAKE = 4

        const val TTS_GATE_RETRY_DELAY_MS = 25L
        /** append 高水位背压：轮询释放延迟。 */
        const val THFY_APPEND_BACKPRESSURE_POLL_MS = 40L

        /** Partial tail cadence 空档上限（无 stream end）。 */
        const val THFY_PARTIAL_CADENCE_IDLE_MS = 100L

        /** thfy 起播后 FW 录音通知广播延迟。 */
        const val THFY_POST_START_RECORD_BROADCAST_DELAY_MS = 1000L

        /**
         * Both catch-up ticks are shorter than THFY's 60 ms base tick, and the 48 ms strong tick
         * is paired with the larger 320000-byte water mark.
         */
        const val THFY_BURST_CATCH_UP_LIGHT_TICK_MS = 54L
        const val THFY_BURST_CATCH_UP_LIGHT_WATER_BYTES = 160000
        const val THFY_BURST_CATCH_UP_STRONG_TICK_MS = 48L
        const val THFY_BURST_CATCH_UP_STRONG_WATER_BYTES = 320000

        const val THFY_STALE_OPPOSITE_CATCH_UP_MAX_TICKS = 2
        const val THFY_STALE_OPPOSITE_DROP_AFTER_CATCH_UP_BYTES = 160000

        /**
         * Equal to the default segmentIdleFlushMs.
         */
        const val SEGMENT_IDLE_FLUSH_MS = 600L

        /** segment idle 时跳过不完整尾巴的最小字节数（按帧数换算）。 */
        fun segmentIdleSkipPartialTailMinBytes(policy: HeadsetTtsDownlinkPolicy): Int =
            policy.bytesPer20msFrame * SEGMENT_IDLE_SKIP_PARTIAL_TAIL_FRAME_COUNT

        /**
         * With 640-byte mono frames, segmentIdleSkipPartialTailMinBytes returns 4 × 640 = 2560
         * bytes.
         */
        const val SEGMENT_IDLE_SKIP_PARTIAL_TAIL_FRAME_COUNT = 4

        internal const val YSPFY_CADENCE_FRAMES_PER_TICK = 4

        internal const val THFY_CADENCE_FRAMES_PER_TICK = 3

        /**
         * Mono, 72 ms ticks, with a maxChunkBytes of 2560, which is exactly 4 frames of 640 bytes.
         */
        val YSPFY = HeadsetTtsDownlinkPolicy(
            scene = SCENE_YSPFY,
            bytesPer20msFrame = BYTES_20MS_MONO_S16LE,
            maxChunkBytes = 2560,
            softMaxFifoBytes = 320_000,
            fifoOverflowMode = FifoOverflowMode.WARN_ONLY,
            paceByAudioDuration = false,
            interChunkMarginMs = 0L,
            firstChunkExtraDelayMs = 0L,
            cadenceTickUnitMs = 18L,
            cadenceFramesPerTick = YSPFY_CADENCE_FRAMES_PER_TICK,
            continuousCadenceAfterFirstWireMs = 18L,
        )

        /**
         * Mono, 60 ms ticks, with a maxChunkBytes of 1920, which is exactly 3 frames of 640 bytes.
         * It takes two ticks per burst during catch-up.
         */
        val THFY = HeadsetTtsDownlinkPolicy(
            scene = SCENE_THFY,
            bytesPer20msFrame = BYTES_20MS_MONO_S16LE,
            maxChunkBytes = 1_920,
            softMaxFifoBytes = 320_000,
            frameDurationMs = 20L,
            fifoOverflowMode = FifoOverflowMode.WARN_ONLY,
            paceByAudioDuration = false,
            interChunkMarginMs = 0L,
            firstChunkExtraDelayMs = 0L,
            cadenceTickUnitMs = 20L,
            cadenceFramesPerTick = THFY_CADENCE_FRAMES_PER_TICK,
            cadenceBurstTakesPerTick = 2,
            continuousCadenceAfterFirstWireMs = 18L,
        )
    }
}
