/*
 * Reads the earphone's audio-video translation playback mode as a Result. While holding
 * avTranslationPlaybackBleMutex, it resolves the connected earphone and sends
 * GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE through awaitEarphoneBleCommand with the kind-0 query
 * function. It then unwraps the reply pack. Errors raised after the lock is taken come back as
 * Result.failure rather than being thrown.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import kotlinx.coroutines.sync.withLock

/** 在 [AudioVideoDeviceManagerV2Impl.avTranslationPlaybackBleMutex] 内串行完成的音视频翻译播放模式读取。 */
internal class GetAvTranslationPlaybackModeCoroutine(
  private val manager: AudioVideoDeviceManagerV2Impl,
) {
  suspend fun fetch(): Result<EarphoneAvTranslationPlaybackModeValue> {
    // The mutex keeps two reads from overlapping; a second caller suspends until the first one's
    // block returns.
    return manager.avTranslationPlaybackBleMutex.withLock {
      runCatching {
        val ctx = Utils.getApp()
        val twsInfo = IDeviceManager.get().getTwsInfo()
        val deviceInfo = twsInfo.toEarphoneDeviceInfoBeanOrNull()
          ?: error("earphone_ble_not_connected")
        val service = BluetoothServiceManager.getInstance().earphoneService
        val r =
          manager.awaitEarphoneBleCommand(
            EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE,
            EarphoneStateQueryLambda(service, ctx, deviceInfo, 0),
          )

        // A success with a null resultObj is also a failure. A reply of another pack type throws
        // ClassCastException, which runCatching catches as well.
        if (r.isSuccess && r.resultObj != null) {
          (r.resultObj!! as EarphoneAvTranslationPlaybackStatePackInfo).getPlaybackModeValue()
        } else {
          error(r.errMsg ?: "syncGetAudioVideoTranslationState failed")
        }
      }
    }
  }
}
