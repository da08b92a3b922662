package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AudioVideoDeviceManagerV2Impl : IDeviceManagerV2 {
    override suspend fun syncSetWelnoVelPlaybackModeByCache(): Result<Unit> {
        // The mode comes from the cache, not from the earphone.
        val playbackMode = AvPlaybackModeCache.resolveWelnoVelPlaybackModeFromCache()
        return syncSetWelnoVelPlaybackMode(playbackMode)
    }

    /**
     * On failure the cache is left unchanged; on success only the mode's id is stored.
     */
    override suspend fun syncGetWelnoVelPlaybackModeAndCache(): Result<EarphoneWelnoVelPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            // Reads the mode from the earphone and caches it on success
            syncGetRemoteWelnoVelOutputModeFromEarphone().onSuccess { playbackMode ->
                AvPlaybackModeCache.updatePlaybackModeList(playbackMode.getId())
            }
        }

    override suspend fun syncSetRemoteWelnoVelOutputMode(mode: EarphoneWelnoVelPlaybackModeValue): Result<Unit> =
        withContext(Dispatchers.IO) {
            // Any exception thrown, including cancellation, comes back as a failed Result instead
            // of being thrown.
            runCatching {
                // Only the mode's id is sent to the earphone.
                superSetRemoteWelnoVelOutputModeFromEarphone(mode.getId())
            }
        }

    override suspend fun syncGetRemoteWelnoVelOutputModeFromEarphone(): Result<EarphoneWelnoVelPlaybackModeValue> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The explicit receiver names the manager rather than the CoroutineScope of the
                // withContext block.
                this@AudioVideoDeviceManagerV2Impl.getRemoteWelnoVelOutputModeFromEarphone()
            }
        }

    override suspend fun syncSetAudioVideoTranslationPlaybackModeByCache(): Result<Unit> =
        withContext(Dispatchers.IO) {
            runCatching {
                this@AudioVideoDeviceManagerV2Impl.setAudioVideoTranslationPlaybackModeByCache()
            }
        }
}
