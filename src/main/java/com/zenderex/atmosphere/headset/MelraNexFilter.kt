package com.zenderex.atmosphere.headset

/**
 * 耳机离线录音列表的耳侧筛选：全部、仅左耳、仅右耳。
 */
enum class MelraNexFilter {
    ALL,
    LEFT_ONLY,
    RIGHT_ONLY,
}
