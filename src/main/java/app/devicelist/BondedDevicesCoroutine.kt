/*
 * Collects bonded TWS devices not already in the cached device list and passes both lists to
 * UpdateDeviceListLambda on Main.
 */
package app.devicelist

import android.bluetooth.BluetoothAdapter
import app.player.BluetoothUiHelper
import app.tws.BleController
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.list.DeviceListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bondedDevicesCoroutine(activity: DeviceListActivity) {
    // The cache query runs on IO; its result is used both to filter by MAC and as the second list
    // for the update.
    val rv2List = withContext(Dispatchers.IO) { ServiceHub.general.queryCacheAllDevices() }
    // For example, three bonded devices with two TWS, one of them cached, leave a one-item list.
    val bluetoothDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
        .map { BluetoothUiHelper.toDevicesInfoBean(it) }
        .filter { BleController.isTwsDevice(it.bluetoothDevice) }
        .toMutableList()
        .apply {
            // 移除已在已添加列表中的设备（按 MAC 匹配）
            removeAll { bean -> rv2List.firstOrNull { it.mac == bean.mac } != null }
        }
    // The list update changes views, so it runs on Main.
    withContext(
        Dispatchers.Main,
        UpdateDeviceListLambda(activity, bluetoothDevices, rv2List, null) as suspend CoroutineScope.() -> Unit
    )
}
