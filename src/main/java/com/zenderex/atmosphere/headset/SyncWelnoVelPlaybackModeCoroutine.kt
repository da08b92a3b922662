/*
 * Reads the call translation playback mode from the earphone over BLE and records it in
 * AvPlaybackModeCache. It follows the same steps as the audio/video query in this package, but it
 * runs without a mutex. It sends GET_CALL_TRANSLATION_PLAYBACK_MODE with selector 3 and expects an
 * EarphoneWelnoVelPlaybackStatePackInfo payload.
 */
package com.zenderex.atmosphere.headset

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue
import com.zenderex.atmosphere.headset.av.AvPlaybackModeCache
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull

/** Queries the call translation playback mode from the earphone and caches it. */
internal suspend fun AudioVideoDeviceManagerV2Impl.syncWelnoVelPlaybackModeCoroutine(): Result<EarphoneWelnoVelPlaybackModeValue> =
    runCatching {
        val app = Utils.getApp()
        // When no connected TWS device converts to a device bean, the query is never sent and the
        // Result fails with earphone_ble_not_connected.
        val device = IDeviceManager.get().getTwsInfo().toEarphoneDeviceInfoBeanOrNull()
            ?: throw IllegalStateException("earphone_ble_not_connected")
        val service = BluetoothServiceManager.getInstance().earphoneService
        val request = EarphoneStateQueryLambda(service, app, device, 3)
        val raw = awaitEarphoneBleCommand(
            EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE,
            request,
        )
        val result = raw as BluetoothOperateResult<*>
        // Both an unsuccessful result and a null payload fail the call, so the cache is updated
        // only from a successfully decoded mode.
        if (!result.isSuccess || result.resultObj == null) {
            throw IllegalStateException(
                result.errMsg ?: "syncGetWelnoVelPlaybackMode failed",
            )
        }
        (result.resultObj as EarphoneWelnoVelPlaybackStatePackInfo).getPlaybackModeValue()
            .also { AvPlaybackModeCache.applyWelnoVelPlaybackModeToCache(it) }
    }
