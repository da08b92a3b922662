/*
 * Sends the given call-translation playback mode to the earphone and returns that value on
 * success. Its steps match the other BLE calls: build a device bean from the TWS state, await the
 * command by EarphoneID, and turn any failure into a failed Result.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull

/** 设置通话同传播放模式，成功时返回所设置的模式。 */
suspend fun AudioVideoDeviceManagerV2Impl.setWelnoVelPlaybackMode(value: EarphoneWelnoVelPlaybackModeValue): Result<EarphoneWelnoVelPlaybackModeValue> =
    runCatching {
        val app = Utils.getApp()
        val compat = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
        if (compat == null) throw IllegalStateException("earphone_ble_not_connected")

        val earphoneService = BluetoothServiceManager.getInstance().earphoneService
        val result = awaitEarphoneBleCommand(EarphoneID.SET_CALL_TRANSLATION_PLAYBACK_MODE) { callback ->
            earphoneService.syncSetWelnoVelPlaybackMode(
                app, compat, value, callback
            )
        }
        // Only the success flag matters here; no payload is read because the input value is
        // returned.
        if (!result.isSuccess) {
            throw IllegalStateException(result.errMsg ?: "syncSetWelnoVelPlaybackMode failed")
        }
        value
    }
