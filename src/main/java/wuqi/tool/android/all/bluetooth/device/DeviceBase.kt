/*
 * Labels any IDevice by its concrete class, and returns Unknown for every other implementation.
 */
package wuqi.tool.android.all.bluetooth.device

val IDevice.typeString: String
    get() = when (this) {
        is SPPDevice -> "SPP"
        is GattOverBleDevice -> "BLE"
        is GattOverBrEdrDevice -> "BR/EDR"
        else -> "Unknown"
    }
