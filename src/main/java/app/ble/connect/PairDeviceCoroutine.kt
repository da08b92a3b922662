/*
 * Converts the device info into a compat Bluetooth device and returns whatever pairDevice reports
 * for it.
 */
package app.ble.connect

import com.galtavo.entity.devices.DevicesInfoBean
import com.zenderex.atmosphere.headset.server.toBluetoothDeviceCompat

/** 将设备信息转换为 BluetoothDeviceCompat 后发起配对。 */
internal suspend fun DevicePairingController.pairDeviceInfo(deviceInfo: DevicesInfoBean): Boolean {
    val bluetoothDevice = deviceInfo.toBluetoothDeviceCompat()
    return pairDevice(bluetoothDevice)
}
