/*
 * Abstracts the PCM store that a cadence tick reads from. Implementations supply size and take
 * methods, and the default methods are built on those. By default the route key, channel override
 * and bytes-per-window of the last take report null, meaning no override.
 */
package com.zenderex.atmosphere.headset.av

/**
 * cadence tick 写出时的 PCM 源抽象。
 */
internal interface HeadsetTtsWorkerPcmSource {
    fun clear()

    fun drainAll(): ByteArray

    /**
     * 库存是否够一整批：按 [bytesPer20msFrame]（至少 1）× [maxFrames]（限定在 1..8）判定。
     */
    fun hasCadenceBatch(maxFrames: Int, bytesPer20msFrame: Int): Boolean {
        // A value of 0 becomes 1; with 640 bytes per window and 3 frames, at least 1920 bytes are
        // needed.
        val bpf = bytesPer20msFrame.coerceAtLeast(1)
        val m = maxFrames.coerceIn(1, 8)
        return size() >= bpf * m
    }

    /**
     * 取整窗后尾部是否还滞留不足一整窗的数据。
     */
    fun hasPendingTailSample(): Boolean

    fun lastTakeDownlinkChannelOverride(): Int? = null

    fun lastTakeEncoderRouteKey(): String? = null

    fun lastTakePcmBytesPer20msFrame(): Int? = null

    fun size(): Int

    fun takeForCadenceTick(maxFrames: Int): CadenceTickTake?

    /**
     * 默认实现只取一次 [takeForCadenceTick]，取不到时返回空列表。
     */
    fun takeForCadenceTickBurst(maxFrames: Int, maxTakes: Int): List<CadenceTickTake> {
        // Returns at most one take, whatever maxTakes is.
        val t = takeForCadenceTick(maxFrames) ?: return emptyList()
        return listOf(t)
    }

    fun takeForEncode(maxBytes: Int): ByteArray?

    /**
     * 上游 **`stream_end`** 后取出尾部不足一整窗的剩余数据。
     */
    fun takePartialTailForStreamEnd(): ByteArray?
}
