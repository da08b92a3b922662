package app.device.hint

/** The device a device view shows: the earbuds or their case, each reached over BLE. */
enum class DeviceType {
    EarphoneBle,
    CabBle
}
