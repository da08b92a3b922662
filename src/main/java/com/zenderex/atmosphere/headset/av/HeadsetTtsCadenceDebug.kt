/*
 * Keeps mutable per-scene cadence overrides for TTS downlink, each a frames-per-tick count and a
 * tick interval, where 0 in either field means no override. applyFramesPerTick is the normal
 * entry: it clamps the count and takes the interval from HeadsetTtsDownlinkPolicy so the two stay
 * matched, while the internal setters change one field alone. reset and resetAll clear scenes. A
 * separate volatile flag lets THFY switch to shorter tick intervals while the FIFO is large.
 */
package com.zenderex.atmosphere.headset.av

/** Debug override for TTS downlink cadence (yspfy / thfy). */
object HeadsetTtsCadenceDebug {
    data class SceneOverride(
        var tickIntervalMs: Long = 0L,
        var framesPerTick: Int = 0,
    )

    private val yspfyOverride = SceneOverride()
    private val thfyOverride = SceneOverride()

    /**
     * Any scene string other than "thfy" resolves to the yspfy override, so reads and writes for
     * an unknown scene act on yspfy values.
     */
    private fun overrideFor(scene: String): SceneOverride =
        when (scene) {
            "thfy" -> thfyOverride
            "yspfy" -> yspfyOverride
            else -> yspfyOverride
        }

    /** When [framesPerTick] > 0, pins frames per tick (clamped to 1..8) and the matching tick interval; otherwise resets the scene. */
    @JvmStatic
    fun applyFramesPerTick(scene: String, framesPerTick: Int) {
        // A count of zero or less clears the scene instead, and for "thfy" that also turns off
        // burst catch-up.
        if (framesPerTick <= 0) {
            reset(scene)
            return
        }
        // For example, 12 becomes 8, and the interval is then computed for 8 frames.
        val clamped = framesPerTick.coerceIn(1, 8)
        val o = overrideFor(scene)
        o.framesPerTick = clamped
        o.tickIntervalMs =
            HeadsetTtsDownlinkPolicy.cadenceTickIntervalMsForFrames(clamped)
    }

    @JvmStatic
    fun reset(scene: String) {
        val o = overrideFor(scene)
        o.tickIntervalMs = 0L
        o.framesPerTick = 0
        // Only thfy carries the burst catch-up flag, so only its reset clears it.
        if (scene == "thfy") {
            thfyBurstCatchUpEnabled = false
        }
    }

    @JvmStatic
    fun resetAll() {
        reset("yspfy")
        reset("thfy")
    }

    /** Allows denser cadence ticks for THFY when the FIFO holds a lot of data. */
    @Volatile
    private var thfyBurstCatchUpEnabled: Boolean = false

    @JvmStatic
    fun setThfyBurstCatchUpEnabled(enabled: Boolean) {
        thfyBurstCatchUpEnabled = enabled
    }

    @JvmStatic
    fun isThfyBurstCatchUpEnabled(): Boolean = thfyBurstCatchUpEnabled

    /**
     * Returns 0 when the flag is off or below 160000 bytes; otherwise the larger FIFO gets the
     * shorter interval, so 200000 bytes gives 54 ms and 400000 gives 48 ms.
     */
    fun thfyBurstCatchUpTickIntervalMs(fifoBytes: Int): Long {
        if (!thfyBurstCatchUpEnabled) return 0L
        return when {
            fifoBytes >= 320000 -> 48L
            fifoBytes >= 160000 -> 54L
            else -> 0L
        }
    }

    fun tickIntervalMsFor(scene: String): Long {
        val o = overrideFor(scene)
        return o.tickIntervalMs
    }

    fun framesPerTickFor(scene: String): Int {
        val o = overrideFor(scene)
        return o.framesPerTick
    }

    /**
     * Unlike applyFramesPerTick, this neither clamps the value nor updates the paired tick
     * interval.
     */
    internal fun setFramesPerTickFor(scene: String, framesPerTick: Int) {
        overrideFor(scene).framesPerTick = framesPerTick
    }

    internal fun setTickIntervalMsFor(scene: String, tickIntervalMs: Long) {
        overrideFor(scene).tickIntervalMs = tickIntervalMs
    }

}
