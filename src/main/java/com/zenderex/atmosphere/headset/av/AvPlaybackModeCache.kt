/*
 * Converts between the earphone's playback-mode values and the broadcast-source values kept in
 * ServiceHub's cache, in both directions. It covers three settings: audio/video translation
 * playback, the local WelnoVel playback mode and the remote WelnoVel output. Each apply method
 * writes one cache entry. Each resolve method reads one entry back and maps it to a mode value.
 */
package com.zenderex.atmosphere.headset.av

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.transaient.ServiceHub

/**
 * The object holds no state of its own. Every value lives in ServiceHub.cacheInterface, so all
 * callers read and write the same stored entries.
 */
object AvPlaybackModeCache {

    /** 将耳机的音视频翻译播报模式写入 [ServiceHub] 缓存。 */
    fun applyAvTranslationPlaybackModeToCache(mode: EarphoneAvTranslationPlaybackModeValue) {
        // A mode with no source counterpart falls to else and leaves the cache unchanged.
        // AUTO_BROADCAST_OFF maps to Off, which the WelnoVel mappings below never write.
        when (mode) {
            EarphoneAvTranslationPlaybackModeValue.TRANSLATED -> ServiceHub.cacheInterface.saveAudioVideoTranslationBroadcastSource(
                AudioVideoTranslationBroadcastSource.Translation,
            )
            EarphoneAvTranslationPlaybackModeValue.ORIGIN -> ServiceHub.cacheInterface.saveAudioVideoTranslationBroadcastSource(
                AudioVideoTranslationBroadcastSource.Original,
            )
            EarphoneAvTranslationPlaybackModeValue.ORIGIN_AND_TRANSLATED -> ServiceHub.cacheInterface.saveAudioVideoTranslationBroadcastSource(
                AudioVideoTranslationBroadcastSource.TranslationAndOriginal,
            )
            EarphoneAvTranslationPlaybackModeValue.AUTO_BROADCAST_OFF -> ServiceHub.cacheInterface.saveAudioVideoTranslationBroadcastSource(
                AudioVideoTranslationBroadcastSource.Off,
            )
            else -> Unit
        }
    }

    /** 将通话翻译本端播报模式写入缓存。 */
    fun applyWelnoVelPlaybackModeToCache(mode: EarphoneWelnoVelPlaybackModeValue) {
        // Only three modes are stored. Any other mode value keeps the local source already in the
        // cache.
        when (mode) {
            EarphoneWelnoVelPlaybackModeValue.TRANSLATED -> ServiceHub.cacheInterface.saveWelnoVelLocalBroadcastSource(
                AudioVideoTranslationBroadcastSource.Translation,
            )
            EarphoneWelnoVelPlaybackModeValue.ORIGIN -> ServiceHub.cacheInterface.saveWelnoVelLocalBroadcastSource(
                AudioVideoTranslationBroadcastSource.Original,
            )
            EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED -> ServiceHub.cacheInterface.saveWelnoVelLocalBroadcastSource(
                AudioVideoTranslationBroadcastSource.TranslationAndOriginal,
            )
            else -> Unit
        }
    }

    /**
     * Same mapping as the local setting, but it writes the remote entry, so the two WelnoVel
     * sources are cached separately.
     */
    fun applyRemoteWelnoVelOutputToCache(mode: EarphoneWelnoVelPlaybackModeValue) {
        when (mode) {
            EarphoneWelnoVelPlaybackModeValue.TRANSLATED ->
                ServiceHub.cacheInterface.saveWelnoVelRemoteBroadcastSource(
                    AudioVideoTranslationBroadcastSource.Translation,
                )
            EarphoneWelnoVelPlaybackModeValue.ORIGIN ->
                ServiceHub.cacheInterface.saveWelnoVelRemoteBroadcastSource(
                    AudioVideoTranslationBroadcastSource.Original,
                )
            EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED ->
                ServiceHub.cacheInterface.saveWelnoVelRemoteBroadcastSource(
                    AudioVideoTranslationBroadcastSource.TranslationAndOriginal,
                )
            else -> Unit
        }
    }

    /**
     * This when has no else, so it must list every source value. A new
     * AudioVideoTranslationBroadcastSource entry needs a branch here. Round trip:
     * ORIGIN_AND_TRANSLATED is stored as TranslationAndOriginal and resolves back to
     * ORIGIN_AND_TRANSLATED.
     */
    fun resolveAvTranslationPlaybackModeFromCache(): EarphoneAvTranslationPlaybackModeValue =
        when (ServiceHub.cacheInterface.getAudioVideoTranslationBroadcastSource()) {
            AudioVideoTranslationBroadcastSource.Translation ->
                EarphoneAvTranslationPlaybackModeValue.TRANSLATED
            AudioVideoTranslationBroadcastSource.Original ->
                EarphoneAvTranslationPlaybackModeValue.ORIGIN
            AudioVideoTranslationBroadcastSource.TranslationAndOriginal ->
                EarphoneAvTranslationPlaybackModeValue.ORIGIN_AND_TRANSLATED
            AudioVideoTranslationBroadcastSource.Off ->
                EarphoneAvTranslationPlaybackModeValue.AUTO_BROADCAST_OFF
        }

    /**
     * Any source value outside the three mapped ones resolves to ORIGIN. For example, a cached Off
     * yields ORIGIN, not an off state.
     */
    fun resolveWelnoVelPlaybackModeFromCache(): EarphoneWelnoVelPlaybackModeValue =
        when (ServiceHub.cacheInterface.getWelnoVelLocalBroadcastSource()) {
            AudioVideoTranslationBroadcastSource.Translation ->
                EarphoneWelnoVelPlaybackModeValue.TRANSLATED
            AudioVideoTranslationBroadcastSource.Original ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN
            AudioVideoTranslationBroadcastSource.TranslationAndOriginal ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED
            else ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN
        }

    /**
     * Mirrors the local resolver for the remote entry. For example, Translation gives TRANSLATED,
     * and anything outside the three mapped sources defaults to ORIGIN.
     */
    fun resolveRemoteWelnoVelOutputModeFromCache(): EarphoneWelnoVelPlaybackModeValue =
        when (ServiceHub.cacheInterface.getWelnoVelRemoteBroadcastSource()) {
            AudioVideoTranslationBroadcastSource.Translation ->
                EarphoneWelnoVelPlaybackModeValue.TRANSLATED
            AudioVideoTranslationBroadcastSource.Original ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN
            AudioVideoTranslationBroadcastSource.TranslationAndOriginal ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED
            else ->
                EarphoneWelnoVelPlaybackModeValue.ORIGIN
        }
}
