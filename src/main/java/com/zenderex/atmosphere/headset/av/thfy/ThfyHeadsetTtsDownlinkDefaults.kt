package com.zenderex.atmosphere.headset.av.thfy

import wuqi.tool.android.sdk.HeadsetPcmPlayControlDownlink.HeadsetPcmPlayControlTune

/**
 * 通话翻译耳机 TTS 下行播放的默认参数。
 */
internal object ThfyHeadsetTtsDownlinkDefaults {
    /**
     * At 16 kHz S16LE mono, a 20 ms frame is 320 samples, which is 640 bytes. This is the 640
     * behind PCM_CHUNK_BYTES. frameDurationMs below repeats 20 as its own literal.
     */
    const val FRAME_DURATION_MS: Long = 20L
    const val SAMPLE_HZ: Int = 16_000
    /** 生产环境使用的耳机 PCM 播放调谐参数。 */
    val productionPlayTune: HeadsetPcmPlayControlTune =
        HeadsetPcmPlayControlTune(
            lastAudioChunkPlayRoutHoldRequiredActualPlayCount = 3,
            responseWaitTimeMs = 4L,
            isSaveFile = false,
            xmtPcmResidueRouterCacheMs = 2000L,
            pcmResidueBlockMaxNum = 2,
            xmtChunkCacheCapacity = 2,
            isSupportUnderrun = true,
            recentLowCacheWindowMs = 32000,
            playThfyStartAudioRepeat = false,
            playYspfyStopAudioRepeat = true,
            mergePcmChunkEnqueueCapacity = 80,
            playMergeSmallCacheChunks = false,
            playLowLatencyPcmChunkRtpAudio = true,
            holdUntilEos = false,
            flushOnStop = true,
            cacheSplitChunkBeforeGMs = 1500L,
            cacheSplitChunkCrossfadeMs = 80L,
            frameDurationMs = 20L,
            cacheSplitChunkOverlapPreviousMs = 0L,
            playDlThenUlOnly = false,
            finishClientOnLastChunk = true,
            deletePlayPcmAecOnExit = true,
        )
}
