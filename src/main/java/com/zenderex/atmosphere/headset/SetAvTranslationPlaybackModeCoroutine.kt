/*
 * Sends the cached audio/video translation playback mode to the earphone and returns the mode it
 * sent. The mutex makes concurrent callers send one at a time. Because runCatching sits inside the
 * lock, errors come back as a failed Result rather than escaping withLock.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import kotlinx.coroutines.sync.withLock
import app.instance.AppLog

/**
 * 同步设置同传将以什么模式进行播放。
 *
 * 播放模式取自 [AvPlaybackModeCache]；整个过程持有 avTranslationPlaybackBleMutex。
 */
suspend fun AudioVideoDeviceManagerV2Impl.setAvTranslationPlaybackMode(): Result<EarphoneAvTranslationPlaybackModeValue> =
    avTranslationPlaybackBleMutex.withLock {
        runCatching {
            val app = Utils.getApp()
            val compat = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
            if (compat == null) {
                throw IllegalStateException("earphone_ble_not_connected")
            }

            // The cache is read only after the connection check and while the lock is held. The
            // same local value is both sent and returned, so a later cache change cannot make them
            // differ.
            val value = AvPlaybackModeCache.resolveAvTranslationPlaybackModeFromCache()
            val earphoneService = BluetoothServiceManager.getInstance().earphoneService
            val ok = awaitEarphoneBleCommand(EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE) { callback ->
                earphoneService.syncSetAudioVideoTranslationPlaybackMode(
                    app,
                    compat,
                    value,
                    callback
                )
            }
            // The failure is logged before it is thrown, so it shows in the log even though
            // callers only get a Result.
            if (!ok.isSuccess) {
                AppLog.d("AudioVideoDeviceV2", "syncSetAudioVideoTranslationPlaybackMode failed: ${ok.errMsg}")
                throw IllegalStateException(ok.errMsg ?: "syncSetAudioVideoTranslationPlaybackMode failed")
            }
            // Returning the value that was sent tells callers which mode the command carried,
            // since the cache may have changed since.
            value
        }
    }
