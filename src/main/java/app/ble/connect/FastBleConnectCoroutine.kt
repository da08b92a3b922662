/*
 * Connects an earphone by MAC through FastBle and returns 1, -1 or 2. It returns 2 straight away
 * when BleManager already reports this MAC as connecting. Otherwise it calls
 * closeGattWhenConnectFail for the MAC and builds a LegacyConnectGattCallback with a fresh
 * deferred. It then runs the same start, await and dispatch steps as connectGatt. The manager's
 * statusText serves as both the callback's tag and the log tag.
 */
package app.ble.connect

import android.bluetooth.BluetoothGatt
import android.util.Log
import app.ble.BleConnectManager
import app.player.BluetoothUiHelper
import app.tws.BleController
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CompletableDeferred

/**
 * Connects an earphone through [BleManager.connect] + [BleController.dispatchGattConnection].
 * Returns Int (1 success, -1 failure, 2 already connecting).
 */
internal suspend fun fastBleConnect(
    connector: GattConnector,
    mac: String,
    temRoleType: Int
): Int {
    val bleConnectManager = connector.host as BleConnectManager
    Log.i("BleConnectConnect", "${bleConnectManager.statusText} 尝试连接(FastBle 耳机)")
    // The early return of 2 leaves the connection already under way alone; the phase is still set
    // to FASTBLE_CONNECTING and the skip is logged with its reason.
    if (BleManager.getInstance().isConnecting(mac)) {
        bleConnectManager.setConnectPhase(
            temRoleType,
            mac,
            LoadingWithTitle.FASTBLE_CONNECTING
        )
        bleConnectManager.logEventExtras(
            "gatt_connect", "skip", temRoleType, "connect", mac,
            "reason" to "fastble_connecting"
        )
        Log.i("BleConnectConnect", "${bleConnectManager.statusText} " + "已经正在连接中............." + " $mac")
        return 2
    }
    // Called before each new connect, and only after the in-progress check has passed.
    IDeviceManager.get().closeGattWhenConnectFail(mac)
    val deferred = CompletableDeferred<Any?>()
    val callback =
        LegacyConnectGattCallback(
            connector,
            temRoleType,
            mac,
            bleConnectManager.statusText,
            deferred
        )
    val tag = bleConnectManager.statusText
    Log.i("BleConnectConnect", "$tag 调用BleManager.connect方法")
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
        // A null completion makes the await below return null straight away, so a connect call
        // that throws ends as -1.
        deferred.complete(null)
    }
    // The awaited value is read as a Pair of BleDevice and BluetoothGatt; an await that throws is
    // logged and treated like a null result.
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
        BleManager.getInstance().removeConnectGattCallback(bleDevice)
    }
    var ret = false
    // Only a non-null GATT counts as success; a null result or a pair without a GATT gives -1.
    if (gatt != null) {
        val bleDevice1 = bleDevice!!
        val bluetoothDevice = bleDevice1.device
        val devicesInfoBean = BluetoothUiHelper.toDevicesInfoBean(bluetoothDevice)
        BleController.dispatchGattConnection(devicesInfoBean, gatt)
        ret = true
    }
    Log.i("BleConnectConnect", "$tag 连接返回的结果 state=$ret")
    BleManager.getInstance().cancelScan()
    return if (!ret) -1 else 1
}
