/*
 * Derives a single on/off answer from the translation broadcast source held in the cache, written
 * as an extension so any CacheInterface can be asked directly.
 */
package com.zenderex.atmosphere.headset.land

import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.transaient.proider.cache.CacheInterface

/**
 * 与[CacheInterface.audioVideoTranslationBroadcastSource]联动的便捷判断。
 *
 * 说明：
 * - **Translation / TranslationAndOriginal** 下返回 **true**。
 * - 其余情况返回 **false**。
 */
fun CacheInterface.isYspfyServerTtsPcmPlaybackEnabled(): Boolean =
    when (getAudioVideoTranslationBroadcastSource()) {
        // The two matching entries share one branch; any other source value falls to else,
        // including null if the getter can return it.
        AudioVideoTranslationBroadcastSource.Translation,
        AudioVideoTranslationBroadcastSource.TranslationAndOriginal,
        -> true
        else -> false
    }
