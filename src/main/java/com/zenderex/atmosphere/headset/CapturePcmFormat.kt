package com.zenderex.atmosphere.headset

/**
 * 录音采集协商得到的 PCM 格式：采样率与声道数。
 */
data class CapturePcmFormat(val sampleRate: Int, val channelCount: Int)
