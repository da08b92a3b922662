package com.zenderex.atmosphere.headset

/**
 * 耳机离线录音所在的耳侧。
 */
enum class EarSide {
    LEFT,
    RIGHT,
}
