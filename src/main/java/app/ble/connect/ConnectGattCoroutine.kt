/*
 * Runs one GATT connection attempt with a deferred supplied by the caller. It cancels any scan,
 * starts BleManager.connect with a ConnectGattCallback, then suspends on the deferred until it
 * holds a Pair of device and GATT, or null. A non-null GATT is handed to
 * BleController.dispatchGattConnection and gives 1; anything else gives -1. If starting or
 * awaiting fails, the phase is set to FAILED, the error is logged and the current connecting MAC
 * is cleared.
 */
package app.ble.connect

import android.bluetooth.BluetoothGatt
import android.util.Log
import app.ble.BleConnectManager
import app.player.BluetoothUiHelper
import app.tws.BleController
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import kotlinx.coroutines.CompletableDeferred

/**
 * Connects [mac] through [BleManager.connect] and waits on [deferred] for the device and its GATT.
 * Returns 1 on success, -1 on failure.
 */
internal suspend fun connectGatt(
    tag: String,
    mac: String,
    connector: GattConnector,
    temRoleType: Int,
    deferred: CompletableDeferred<Any?>
): Int {
    val bleConnectManager = connector.host as BleConnectManager
    var ret = false
    Log.i("BleConnectConnect", "$tag 调用BleManager.connect方法")
    val callback =
        ConnectGattCallback(connector, temRoleType, mac, tag, deferred)
    try {
        BleManager.getInstance().cancelScan()
        BleManager.getInstance().connect(mac, callback)
    } catch (t: Throwable) {
        bleConnectManager.setConnectPhase(
            temRoleType,
            mac,
            LoadingWithTitle.FAILED
        )
        bleConnectManager.logEventWithError(
            "gatt_connect_result", "error", temRoleType, "connect", mac, null, t
        )
        BleManager.getInstance().setCurrentConnectingMac(null)
        // Completing with null lets the await below return null at once, so a connect call that
        // throws ends as -1.
        deferred.complete(null)
    }
    val connectResult = try {
        deferred.await()
    } catch (t: Throwable) {
        bleConnectManager.setConnectPhase(
            temRoleType,
            mac,
            LoadingWithTitle.FAILED
        )
        BleManager.getInstance().setCurrentConnectingMac(null)
        bleConnectManager.logEventWithError(
            "gatt_connect_result", "error", temRoleType, "connect", mac, null, t
        )
        null
    } as Pair<*, *>?
    val bleDevice = connectResult?.first as BleDevice?
    val gatt = connectResult?.second as BluetoothGatt?
    if (bleDevice != null) {
        // The connect callback is removed once a device is known, whether or not a GATT came back.
        BleManager.getInstance().removeConnectGattCallback(bleDevice)
    }
    if (gatt != null) {
        val bleDevice1 = bleDevice!!
        val bluetoothDevice = bleDevice1.device
        val devicesInfoBean = BluetoothUiHelper.toDevicesInfoBean(bluetoothDevice)
        BleController.dispatchGattConnection(devicesInfoBean, gatt)
        ret = true
    }
    Log.i("BleConnectConnect", "$tag 连接返回的结果 state=$ret")
    // Scanning is cancelled again after the attempt, on both outcomes.
    BleManager.getInstance().cancelScan()
    return if (!ret) -1 else 1
}
