/*
 * Asks the earphone over BLE for its WelnoVel playback mode. It resolves the connected earphone,
 * sends the request through the shared manager's awaitEarphoneBleCommand and unwraps the typed
 * mode value. runCatching turns every thrown failure into a Result.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull

/** 通过 BLE 查询耳机当前的通话翻译播报模式，失败时返回 [Result.failure]。 */
class WelnoVelPlaybackModeFetch(
    private val manager: AudioVideoDeviceManagerV2Impl,
) {
    suspend operator fun invoke(): Result<EarphoneWelnoVelPlaybackModeValue> = runCatching {
        val app = Utils.getApp()
        // If there is no TWS info, or it can't be converted, this throws before any command is
        // sent, and the caller gets Result.failure.
        val earphone = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
            ?: throw IllegalStateException("earphone_ble_not_connected")
        val earphoneService = BluetoothServiceManager.getInstance().earphoneService
        val ret = manager.awaitEarphoneBleCommand(
            EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE,
        ) { cb -> earphoneService.syncGetWelnoVelPlaybackMode(app, earphone, cb) }
        // The payload is used only when the command reports success and has a result object. The
        // cast then assumes its type.
        val payload = ret.resultObj
            ?.takeIf { ret.isSuccess }
            ?: throw IllegalStateException(ret.errMsg ?: "syncGetWelnoVelPlaybackMode failed")
        (payload as EarphoneWelnoVelPlaybackStatePackInfo).getPlaybackModeValue()
    }
}
