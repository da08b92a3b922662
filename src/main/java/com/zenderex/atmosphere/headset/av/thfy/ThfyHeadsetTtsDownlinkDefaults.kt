package com.zenderex.atmosphere.headset.av.thfy

import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune

/**
 * 通话翻译耳机 TTS 下行播放的默认参数。
 */
internal object ThfyHeadsetTtsDownlinkDefaults {
    /**
     * At 16 kHz S16LE mono, a 20 ms frame is 320 samples, which is 640 bytes. This is the 640
     * behind PCM_CHUNK_BYTES. minPacketIntervalMs below repeats 20 as its own literal.
     */
    const val FRAME_DURATION_MS: Long = 20L
    const val SAMPLE_HZ: Int = 16_000
    /** 生产环境使用的耳机 PCM 播放调谐参数。 */
    val productionPlayTune: HeadsetPcmPlayControlTune =
        HeadsetPcmPlayControlTune(
            downlinkOpusBatchSize = 3,
            interBatchExtraMarginMs = 4L,
            requireAudioDataAck = false,
            audioDataTransTimeoutMs = 2000L,
            downlinkChannel = 2,
            opusComplexity = 2,
            encodeStereoInterleavedInput = true,
            opusTargetBitrateBps = 32000,
            opusVbr = false,
            opusVoiceSignalHint = true,
            forceOpusFrameSizeBytes = 80,
            padTailPcmToFullFrame = false,
            sendSilenceWhenIdle = true,
            stopOnFirstError = false,
            alignChunksToFrame = true,
            idleCloseDelayMs = 1500L,
            ackTimeoutMs = 80L,
            minPacketIntervalMs = 20L,
            postPlayControlWarmupDelayMs = 0L,
            detailedLoggingEnabled = false,
            reuseSessionOpusEncoder = true,
            debugLogPlayServiceRequestWireBytes = true,
        )
}
