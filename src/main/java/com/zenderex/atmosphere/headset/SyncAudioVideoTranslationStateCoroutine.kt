/*
 * Fetches the audio/video translation playback mode from the connected earphone over BLE, one
 * caller at a time. Every failure, from a missing device to an unsuccessful or empty reply, is
 * thrown inside runCatching and comes back as a failed Result. On success, the decoded mode is
 * written to AvPlaybackModeCache before it is returned.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import kotlinx.coroutines.sync.withLock

/** Queries the audio/video translation playback mode from the earphone under the BLE mutex and caches it. */
internal suspend fun AudioVideoDeviceManagerV2Impl.syncAudioVideoTranslationState(): Result<EarphoneAvTranslationPlaybackModeValue> =
    avTranslationPlaybackBleMutex.withLock {
        // Exceptions are turned into a Result while the lock is still held, so withLock always
        // returns normally and releases the mutex.
        runCatching {
            val app = Utils.getApp()
            val device = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
                ?: throw IllegalStateException("earphone_ble_not_connected")
            val service = BluetoothServiceManager.getInstance().earphoneService
            // The trailing 2 is passed through unchanged as the query selector; the call
            // translation query passes 3 instead.
            val request = EarphoneStateQueryLambda(service, app, device, 2)
            val raw = awaitEarphoneBleCommand(
                EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE,
                request,
            )
            // The awaited value is untyped, so it is cast here. A null error message falls back to
            // the fixed text, and a successful result with a null payload still counts as a
            // failure.
            val result = raw as BluetoothOperateResult<*>
            if (!result.isSuccess || result.resultObj == null) {
                throw IllegalStateException(
                    result.errMsg ?: "syncGetAudioVideoTranslationState failed",
                )
            }
            (result.resultObj as EarphoneAvTranslationPlaybackStatePackInfo).getPlaybackModeValue()
                .also { AvPlaybackModeCache.applyAvTranslationPlaybackModeToCache(it) }
        }
    }
