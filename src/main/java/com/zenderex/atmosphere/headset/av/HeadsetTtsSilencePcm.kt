/*
 * Builds the all-zero S16LE buffers used for keepalive ticks and decides whether a cadence tick
 * should send them or schedule a wake. The "thfy" scene gets interleaved stereo windows tagged
 * with a fixed encoder route key and a two-channel override; every other scene gets 640-byte mono
 * windows with no route key or override. The scheduling check returns true whenever FIFO bytes or
 * Opus data are pending, and otherwise defers to the emit check. The object holds no state, so
 * calls can come in any order.
 */
package com.zenderex.atmosphere.headset.av

/**
 * keepalive 用的静音 PCM（S16LE 全 `0`）：`thfy` 场景为 **立体声交错**（`1280B`/20ms），其余场景为单声道（`640B`/20ms）。
 */
object HeadsetTtsSilencePcm {

    /**
     * 一个 tick 的静音 PCM：`n` 个 20ms 静音窗格连续排列。
     */
    data class CadenceSilenceBundle(
        val pcm: ByteArray,
        /** 每个 20ms 窗格的 PCM 字节数。 */
        val pcmBytesPer20msFrame: Int,
        /**
         * 编码路由键；**非 null** 时整窗按同一键编码。
         */
        val encoderRouteKey: String?,
        /**
         * 与 **`encoderRouteKey`** 同用的下行声道覆盖值。
         */
        val downlinkChannelOverride: Int?,
    )

    fun cadenceSilenceBundle(policy: HeadsetTtsDownlinkPolicy, framesPerTick: Int): CadenceSilenceBundle {
        /**
         * Clamping bounds the buffer to between 1 and 8 windows; for example, 0 becomes 1 and 12
         * becomes 8.
         */
        val n = framesPerTick.coerceIn(1, 8)
        return if (policy.scene == "thfy") {
            // 16 × 40 × 2 = 1280 bytes per 20 ms window, twice the mono size; with n = 3 the
            // buffer is 3840 bytes.
            val per20High = 16 * 40 * 2
            CadenceSilenceBundle(
                pcm = ByteArray(per20High * n),
                pcmBytesPer20msFrame = per20High,
                encoderRouteKey = "THFY_STEREO",
                downlinkChannelOverride = 2,
            )
        } else {
            // With n = 4, for example, this allocates 2560 zero bytes.
            val pcmBytes = 640 * n
            CadenceSilenceBundle(
                pcm = ByteArray(pcmBytes),
                pcmBytesPer20msFrame = 640,
                encoderRouteKey = null,
                downlinkChannelOverride = null,
            )
        }
    }

    /**
     * 是否在本 tick 发出静音 keepalive：keepalive 生效且未暂停、播放控制已建立，且没有任何待发数据时才发。
     */
    fun shouldEmitCadenceKeepaliveTick(
        keepaliveActive: Boolean,
        keepalivePaused: Boolean,
        playControlEstablished: Boolean,
        hasPendingOpus: Boolean,
        hasPendingFullBatch: Boolean,
        fifoBytes: Int,
        hasPendingTailSample: Boolean,
    ): Boolean {
        // Checks short-circuit in order, and any single pending source blocks the keepalive.
        if (!keepaliveActive || keepalivePaused) return false
        if (!playControlEstablished) return false
        if (hasPendingOpus) return false
        if (hasPendingFullBatch) return false
        // A zero or negative FIFO count is treated as empty.
        if (fifoBytes > 0) return false
        if (hasPendingTailSample) return false
        return true
    }

    /**
     * 是否需要提前唤醒 cadence：有待发数据时总是需要；无待发数据时仅当会发出 keepalive 时才需要。
     */
    fun shouldScheduleCadenceWakeForKeepalive(
        mayTransmit: Boolean,
        hasPlayHandler: Boolean,
        fifoBytes: Int,
        pendingOpus: Boolean,
        keepaliveActive: Boolean,
        keepalivePaused: Boolean,
        playControlEstablished: Boolean,
        hasPendingFullBatch: Boolean,
        hasPendingTailSample: Boolean,
    ): Boolean {
        if (!mayTransmit || !hasPlayHandler) return false
        // In this branch the FIFO and Opus checks inside the emit function always pass, so the
        // result rests on the keepalive flags, play control, the full batch and the tail sample.
        if (fifoBytes <= 0 && !pendingOpus) {
            return shouldEmitCadenceKeepaliveTick(
                keepaliveActive = keepaliveActive,
                keepalivePaused = keepalivePaused,
                playControlEstablished = playControlEstablished,
                hasPendingOpus = pendingOpus,
                hasPendingFullBatch = hasPendingFullBatch,
                fifoBytes = fifoBytes,
                hasPendingTailSample = hasPendingTailSample,
            )
        }
        // Pending data always needs a wake, whatever the keepalive state is.
        return true
    }
}
