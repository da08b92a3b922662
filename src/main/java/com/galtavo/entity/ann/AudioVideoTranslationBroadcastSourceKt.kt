/*
 * Converts an integer code back to its broadcast source, falling back to Translation.
 */
@file:JvmName("AudioVideoTranslationBroadcastSourceKt")

package com.galtavo.entity.ann

/**
 * Translation's code 1 has no branch of its own, so 1 and unknown values such as 7 or -1 all reach
 * else and return Translation.
 */
fun Int.toAudioVideoTranslationBroadcastSource(): AudioVideoTranslationBroadcastSource {
    return when (this) {
        AudioVideoTranslationBroadcastSource.Original.type -> AudioVideoTranslationBroadcastSource.Original
        AudioVideoTranslationBroadcastSource.TranslationAndOriginal.type -> AudioVideoTranslationBroadcastSource.TranslationAndOriginal
        AudioVideoTranslationBroadcastSource.Off.type -> AudioVideoTranslationBroadcastSource.Off
        else -> AudioVideoTranslationBroadcastSource.Translation
    }
}
