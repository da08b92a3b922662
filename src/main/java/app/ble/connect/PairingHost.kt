package app.ble.connect

import com.galtavo.entity.devices.DevicesInfoBean

/**
 * What DevicePairingController asks of the app's link manager (app.tws.BleController): whether the
 * Bluetooth permissions are granted, and where a device that bonded and linked is handed on.
 */
interface PairingHost {
    fun hasBlePermission(): Boolean

    fun onDeviceAdded(deviceObj: DevicesInfoBean)
}
