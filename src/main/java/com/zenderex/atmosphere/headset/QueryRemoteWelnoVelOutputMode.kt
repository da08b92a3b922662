/*
 * Asks the peer earphone for its remote call-translation output mode and wraps the answer in a
 * Result. The TWS state becomes a device bean, the command is awaited by its EarphoneID, and the
 * reply payload is cast to a playback-state pack to read the mode.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull

/**
 * 查询对端通话同传译文输出模式。
 */
suspend fun AudioVideoDeviceManagerV2Impl.queryRemoteWelnoVelOutputMode(): Result<EarphoneWelnoVelPlaybackModeValue> =
    runCatching {
        val app = Utils.getApp()
        val compat = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
        // A null bean means the BLE link is not usable; runCatching turns the thrown error into a
        // failed Result.
        if (compat == null) throw IllegalStateException("earphone_ble_not_connected")

        val earphoneService = BluetoothServiceManager.getInstance().earphoneService
        val result = awaitEarphoneBleCommand(EarphoneID.GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE) { cb ->
            earphoneService.syncGetRemoteWelnoVelOutputMode(app, compat, cb)
        }
        // A success flag with no payload still counts as failure, so the cast below never sees
        // null.
        if (!result.isSuccess || result.resultObj == null) {
            throw IllegalStateException(result.errMsg ?: "syncGetRemoteWelnoVelOutputMode failed")
        }
        (result.resultObj!! as EarphoneWelnoVelPlaybackStatePackInfo).getPlaybackModeValue()
    }
