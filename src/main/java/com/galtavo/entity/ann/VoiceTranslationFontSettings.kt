/*
 * Four text size choices for voice translation, each pairing a size value with a string resource
 * id for its label.
 */
package com.galtavo.entity.ann

import com.galtavo.string.R.string

/**
 * toVoiceTranslationFontSettings matches on size, so the sizes must stay distinct or the later
 * object could never be returned.
 */
sealed class VoiceTranslationFontSettings(val size: Int, val resInt: Int) {
    object Smaller : VoiceTranslationFontSettings(14, string.text_size_setting_small)
    object Normal : VoiceTranslationFontSettings(16, string.text_size_setting_normal)
    object Larger : VoiceTranslationFontSettings(18, string.text_size_setting_large)
    object Max: VoiceTranslationFontSettings(20,string.text_size_setting_big)
}
