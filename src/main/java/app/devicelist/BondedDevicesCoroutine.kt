package app.devicelist

import android.bluetooth.BluetoothAdapter
import bluetooth.toDevicesInfoBean
import com.galtavo.transaient.ui.device.list.DeviceListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tws.DeviceManager

suspend fun bondedDevicesCoroutine(activity: DeviceListActivity) {
    // Added devices are read on IO; the bonded list is built on the caller's dispatcher.
    val rv2List = withContext(Dispatchers.IO) { queryAddedDevices() }
    // Offers only bonded TWS devices whose MAC is not already in the added list, so no device
    // appears in both lists.
    val bluetoothDevices = BluetoothAdapter.getDefaultAdapter().bondedDevices
        .map { it.toDevicesInfoBean() }
        .filter { DeviceManager.isTwsDevice(it.bluetoothDevice) }
        .toMutableList()
        .apply {
            // 移除已在已添加列表中的设备（按 MAC 匹配）
            removeAll { bean -> rv2List.firstOrNull { it.mac == bean.mac } != null }
        }
    // pageDisplayMode updates views, so it runs on Main.
    withContext(Dispatchers.Main) {
        activity.pageDisplayMode(
            ableList = bluetoothDevices,
            connectList = rv2List
        )
    }
}
