/*
 * Fetches earphone device info in a fixed order: it checks the earphone command link, then, only
 * if requireNotify is set and SPP is not connected, waits for notify readiness through the
 * service, and finally resolves the target device and asks UnifiedEarphoneCommandSupport for its
 * info. Each failure is traced through service with stage, mac, requestId and a reason string.
 */
package com.zenderex.atmosphere.headset.server

import app.error.AppException
import app.error.ErrorMsgException
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.createNoDeviceError
import app.reflect.getStringRes

/**
 * 拉取耳机设备信息：先校验指令链路与通知就绪，再经统一指令链路获取
 */
internal class FetchEarphoneDeviceInfoFetchResult(
    private val headsetInfo: TwsDeviceState,
    private val service: GeneralService,
    private val stage: String,
    private val mac: String,
    private val requestId: String,
    private val requestName: String,
    private val requireNotify: Boolean,
    private val wait: Boolean
) {
    suspend fun fetch(): EarphoneDeviceInfoPackInfo {
        if (!headsetInfo.hasEarphoneCommandLink()) {
            service.trace(stage, "fail", mac, requestId, null, "reason" to "earphone_command_link_absent")
            createNoDeviceError(
                requestName,
                getStringRes(R.string.headphones_ble_not_connected),
            )
        }
        // An SPP connection skips the notify wait, and wait is passed unchanged to
        // awaitEarphoneNotifyReady.
        if (requireNotify && !headsetInfo.earphoneSppConnected) {
            val notifyReady = service.awaitEarphoneNotifyReady(headsetInfo, requestId, wait)
            if (!notifyReady) {
                service.trace(stage, "fail", mac, requestId, null, "reason" to "notify_not_ready")
                // The 1009 error is tagged with requestName as its source before it is thrown.
                val error: AppException = ErrorMsgException("1009", "Headset BLE notify not ready")
                error.source = requestName
                throw error
            }
        }
        Log.d("BleImpl", "$requestName: unified GetDeviceInfo")
        val target = headsetInfo.resolveEarphoneCommandDevice()
            ?: run {
                createNoDeviceError(
                    requestName,
                    getStringRes(R.string.headphones_ble_not_connected),
                )
            }
        return UnifiedEarphoneCommandSupport.fetchDeviceInfo(Utils.getApp(), target)
    }
}
