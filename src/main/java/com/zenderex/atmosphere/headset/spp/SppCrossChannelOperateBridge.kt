/*
 * Lets a GET_APP_STATE packet received over SPP complete a request that the BLE-side
 * EarphoneService is still waiting on. tryCompleteBleGetAppStateFromSppRx runs a chain of checks
 * that return false early: command ids, payload type, service type and running task. It then hands
 * the payload to the service's success callback, and only when that reports done does it publish
 * the app state to the instruction cache.
 */
package com.zenderex.atmosphere.headset.spp

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.HeadsetServices

/**
 * SPP 收到 **GET_APP_STATE** 时，若 BLE 侧 [EarphoneService] 中同一任务仍在运行，
 * 则以该数据完成 BLE 等待中的请求，并发布应用状态指令缓存。
 */
internal object SppCrossChannelOperateBridge {
    private const val TAG = "SppCrossChannelBridge"

    fun tryCompleteBleGetAppStateFromSppRx(info: BusinessPackInfo): Boolean {
        val getApp = EarphoneID.GET_APP_STATE
        // A packet must match both the ser and cmd ids of GET_APP_STATE; matching only one of them
        // is not enough.
        if (info.ser != getApp.ser_id || info.cmd != getApp.cmd_id) return false
        val payload = info.dataInfo as? EarphoneAppStatePackInfo ?: return false

        val bleSvc = BluetoothServiceManager.getInstance().earphoneService
        if (bleSvc !is EarphoneService) return false
        // With no running GET_APP_STATE task on the BLE side, this returns false and nothing is
        // dispatched.
        if (!bleSvc.isTaskIsRunning(getApp)) return false

        val done = bleSvc.callbackOperateResultSuccess(info.cmd, info.ser, payload)
        if (done) {
            Log.i(TAG, "SPP RX completed BLE pending GET_APP_STATE")
            // findItem maps the payload's raw value to an AppStateValue before it is cached.
            HeadsetServices.instruction.publishAppStateInstructionCache(AppStateValue.findItem(payload.value))
        } else {
            Log.w(TAG, "SPP GET_APP_STATE RX matched running task but dispatchSuccess=false")
        }
        return done
    }
}
