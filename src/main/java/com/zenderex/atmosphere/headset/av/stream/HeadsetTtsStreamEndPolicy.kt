package com.zenderex.atmosphere.headset.av.stream

/**
 * 耳机侧判定「一段 TTS 是否播完」所用的参数。
 */
object HeadsetTtsStreamEndPolicy {

    /** 日志标签。 */
    const val LOG_TAG: String = "headsetTtsStreamEnd"

    /**
     * 流结束时 flush 的最大轮数。
     */
    const val STREAM_END_FLUSH_MAX_ROUNDS: Int = 48

    /**
     * 通话翻译：上一片 PCM 之后到下一条请求之间，仍视为连续请求切换的最大间隔（毫秒）。
     */
    const val THFY_CONTINUOUS_REQ_SWITCH_MAX_GAP_MS: Long = 500L

    /**
     * 音视频翻译：距上一片 PCM 达到该间隔（毫秒）时判定流结束。
     */
    const val YSPFY_GAP_END_MS: Long = 500L

    /**
     * 通话翻译：距上一片 PCM 达到该间隔（毫秒）时判定流结束。
     */
    const val THFY_GAP_END_MS: Long = 400L
}
