/*
 * Drains the controller's pending queue one device at a time, stopping at the first device whose
 * bond result reports a connection. Each address stays in seenDevices only while that device is
 * being processed. Whatever the outcome, the pairing flag is cleared and the search fragments
 * receive the success flag and the error.
 */
package app.ble.connect

import android.util.Log
import app.player.BluetoothUiHelper
import kotlin.coroutines.cancellation.CancellationException

/** 依次处理配对队列，直到队列为空或有设备配对成功。 */
internal suspend fun DevicePairingController.runPairingQueue() {
    var pairSuccess = false
    try {
        while (pendingDevices.isNotEmpty() && !pairSuccess) {
            val deviceInfo = pendingDevices.first()
            // The device leaves the queue before pairing starts, so this loop never retries a
            // device that failed.
            pendingDevices.removeFirst()

            seenDevices.add(deviceInfo.deviceAddress)
            // Reset for each device, so an error left over from an earlier device is not reported
            // for this one.
            pairingError = null
            try {
                Log.d("BleConnectConnect", "开始处理配对队列中的设备:  ($deviceInfo)")

                val success = pairDevice(deviceInfo)
                val devInfoBean = BluetoothUiHelper.toDevicesInfoBean(deviceInfo.bluetoothDevice)
                val isConnected = handleBondResult(success, devInfoBean)
                Log.d("BleConnectConnect", "设备配对结果: ${if (success) "成功" else "失败"}")
                // The loop stops on a confirmed connection, not on bonding success alone.
                if (isConnected) pairSuccess = true
            } finally {
                seenDevices.remove(deviceInfo.deviceAddress)
                Log.d(
                    "BleConnectConnect",
                    "设备配对完成，已从配对队列移除: ${deviceInfo.deviceNameRaw} (${deviceInfo.deviceAddress})"
                )
            }
        }
        Log.d("BleConnectConnect", "设备配对结束")
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("BleConnectConnect", "处理配对队列异常: ${e.message}", e)
        pairingError = e.message
    } finally {
        // Only success drops the remaining queued devices; after a failure or an exception, they
        // stay queued.
        if (pairSuccess) {
            pendingDevices.clear()
            seenDevices.clear()
        }
        isPairing = false
        updateSearchFragments(pairSuccess, pairingError)
    }
}
