/*
 * Maps a stored Int size back to its font setting by comparing it with each object's size in turn.
 */
package com.galtavo.entity.ann

fun Int.toVoiceTranslationFontSettings(): VoiceTranslationFontSettings {
    // Any value that matches no size, such as 15 or 0, falls back to Normal (16) instead of
    // failing.
    return when (this) {
        VoiceTranslationFontSettings.Smaller.size -> VoiceTranslationFontSettings.Smaller
        VoiceTranslationFontSettings.Normal.size -> VoiceTranslationFontSettings.Normal
        VoiceTranslationFontSettings.Larger.size -> VoiceTranslationFontSettings.Larger
        VoiceTranslationFontSettings.Max.size -> VoiceTranslationFontSettings.Max
        else -> VoiceTranslationFontSettings.Normal
    }
}
