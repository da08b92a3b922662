/*
 * Three playback speed choices for voice translation, each pairing a rate multiplier with a string
 * resource id for its label.
 */
package com.galtavo.entity.ann

import com.galtavo.string.R.string

/**
 * 文件名称：语音播放倍速
 */
sealed class VoiceTranslationPlaybackSpeed(val size: Float, val resInt: Int) {
    object Normal : VoiceTranslationPlaybackSpeed( 1f, string.voice_speed_setting_normal)
    object SpeakSlightlyFaster : VoiceTranslationPlaybackSpeed( 1.25f, string.voice_speed_setting_fast)
    object SpeakSlowly : VoiceTranslationPlaybackSpeed( 0.75f, string.voice_speed_setting_slow)
}
