/*
 * Converts a stored Float rate back to the playback speed option whose size equals it.
 */
package com.galtavo.entity.ann

fun Float.toVoiceTranslationPlaybackSpeed(): VoiceTranslationPlaybackSpeed {
    // Matching uses exact Float equality, so a value such as 1.2f matches no option and falls back
    // to Normal at 1f.
    return when (this) {
        VoiceTranslationPlaybackSpeed.Normal.size -> VoiceTranslationPlaybackSpeed.Normal
        VoiceTranslationPlaybackSpeed.SpeakSlowly.size -> VoiceTranslationPlaybackSpeed.SpeakSlowly
        VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster.size -> VoiceTranslationPlaybackSpeed.SpeakSlightlyFaster
        else -> VoiceTranslationPlaybackSpeed.Normal
    }
}
