/*
 * Refreshes the earphone state from connected devices. Then, only when the tws set is partly
 * connected, it asks the connect manager for whichever BLE devices are missing. Flags derived from
 * that state decide which requests are allowed. The branch taken depends on whether a classic BT
 * device is known, then an earphone BLE device, or neither, and each branch returns after making
 * its requests.
 */
package app.tws2

import android.text.TextUtils
import android.util.Log
import app.tws.BleController
import app.earphone.DeviceStateFilter
import app.reflect.CompatUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager

/** tws 设备未完整连接时，按当前状态重试连接缺失的 BLE 设备。 */
internal class TwsPeriodicRetry {
    val logTag: String = "TwsLinkPeriodicRetry"

    suspend fun runRetryCycle() {
        BleController.syncEarphoneFromConnectedDevices()
        val twsState = BleController.getTwsState()
        // retryFlags gates every connect request below.
        val retryFlags = toSlot(twsState)
        val btDevice = twsState.btDevice
        val earphoneBleDevice = twsState.earphoneBleDevice
        val caseDevice = twsState.caseDevice
        Log.e(logTag, "runRetryCycle tws complete=${twsState.isCompleteTwsDevice()} any=${twsState.isAnyConnected()} bt=${btDevice?.mac} ear=${earphoneBleDevice?.mac} case=${caseDevice?.mac}")
        // There is nothing to retry when the set is complete or when nothing is connected at all.
        if (twsState.isCompleteTwsDevice()) return
        if (!twsState.isAnyConnected()) return
        val manager = BleController.connectManager
        val allowCase = retryFlags.retryCaseBle
        val allowBt = retryFlags.retryEarphoneBle
        // When a classic device is known, the earphone BLE MAC is resolved from that device's MAC.
        // The case MAC comes from the BLE data cached under it.
        if (btDevice != null) {
            if (allowBt) {
                manager.requestConnectByType(
                    0,
                    CompatUtils.getStringRes(R.string.attempt_to_retrieve_headphone_ble1_8728dc),
                    BleController.resolveEarphoneBleMac(btDevice.mac)
                )
            }
            if (caseDevice == null && allowCase) {
                val bleData = ServiceHub.getCacheInterface().getBleData(btDevice.mac)
                // The second element of the cached pair is used as the case MAC, and the request
                // is skipped unless it is a valid MAC.
                if (CompatUtils.isValidMac(bleData?.second)) {
                    manager.requestConnect(
                        CompatUtils.getStringRes(R.string.attempt_to_retrieve_bin_ble2_8bb46b),
                        bleData?.second!!
                    )
                }
            }
            return
        }
        // With no classic device, the case is looked for only when classic retry is flagged or an
        // earphone BLE device is present.
        if (retryFlags.retryClassic || earphoneBleDevice != null) {
            if (caseDevice == null && allowCase) {
                // The case MAC reported by the earphone is used first. A failed read or an invalid
                // value falls back to resolving a MAC from a freshly fetched tws state.
                var macFromEarphone: String? = null
                try {
                    macFromEarphone = (IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo).cabMac
                } catch (throwable: Exception) {
                    // 读取耳机信息失败时视为未取到盒子 MAC
                }
                val fallbackCaseMac = if (CompatUtils.isValidMac(macFromEarphone)) {
                    macFromEarphone!!
                } else {
                    CompatUtils.resolveEarphoneMac(BleController.getTwsState(), DeviceStateFilter)
                }
                if (CompatUtils.isValidMac(fallbackCaseMac)) {
                    manager.requestConnect(
                        CompatUtils.getStringRes(R.string.attempt_to_retrieve_bin_ble3_fc1473),
                        fallbackCaseMac!!
                    )
                }
            }
            // Classic recovery is tried after the case request and is tagged with a reason string.
            if (retryFlags.retryClassic) {
                BleController.classicBtLinkReconciler.second.tryRecover("ble_retry")
            }
            return
        }
        // When neither device is known, the code looks up the last classic MAC in the cache and
        // connects the earphone BLE MAC cached for it, the pair's first element, if that MAC is
        // not empty.
        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac()
        val lastBtBle = ServiceHub.getCacheInterface().getBleData(lastBtMac)
        if (!TextUtils.isEmpty(lastBtBle?.first) && allowBt) {
            manager.requestConnectByType(
                0,
                CompatUtils.getStringRes(R.string.attempt_to_retrieve_headphone_ble4_ed6791),
                lastBtBle?.first!!
            )
        }
    }
}
