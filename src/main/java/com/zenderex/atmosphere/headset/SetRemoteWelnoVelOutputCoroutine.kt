/*
 * Sets the remote WelnoVel output mode on the connected earphone and maps the reply to
 * Result<Unit>. It resolves the earphone from the TWS info, then sends
 * SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE through awaitEarphoneBleCommand with a lambda that calls
 * syncSetRemoteWelnoVelOutputMode. Unlike the playback-mode read, it takes no mutex, so concurrent
 * calls are not serialized here.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull

/** 设置远端通话翻译输出模式的 BLE 协程体。 */
internal class SetRemoteWelnoVelOutputCoroutine(
  private val manager: AudioVideoDeviceManagerV2Impl,
  private val value: EarphoneWelnoVelPlaybackModeValue,
) {
  suspend fun set(): Result<Unit> {
    return runCatching {
      // Each enum constant maps to itself, so mode always equals value. Because this when is an
      // exhaustive expression, a new constant will not compile until a branch is added for it.
      val mode =
        when (value) {
          EarphoneWelnoVelPlaybackModeValue.ORIGIN -> EarphoneWelnoVelPlaybackModeValue.ORIGIN
          EarphoneWelnoVelPlaybackModeValue.TRANSLATED -> EarphoneWelnoVelPlaybackModeValue.TRANSLATED
          EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED -> EarphoneWelnoVelPlaybackModeValue.ORIGIN_AND_TRANSLATED
        }
      val ctx = Utils.getApp()
      val twsInfo = IDeviceManager.get().getTwsInfo()
      val deviceInfo = twsInfo.toEarphoneDeviceInfoBeanOrNull()
        ?: error("earphone_ble_not_connected")
      val service = BluetoothServiceManager.getInstance().earphoneService
      val cmdResult =
        manager.awaitEarphoneBleCommand(EarphoneID.SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE) { cb ->
          service.syncSetRemoteWelnoVelOutputMode(ctx, deviceInfo, mode, cb)
        }

      // Only isSuccess is checked and any resultObj is ignored; a failure without errMsg gets the
      // fallback text.
      if (!cmdResult.isSuccess) error(cmdResult.errMsg ?: "syncSetRemoteWelnoVelOutputMode failed")
    }
  }
}
