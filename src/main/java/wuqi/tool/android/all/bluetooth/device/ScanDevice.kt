/*
 * A scan result, where rssi is mutable so a later reading can replace it.
 */
package wuqi.tool.android.all.bluetooth.device

import android.bluetooth.BluetoothDevice

class ScanDevice(
    val device: BluetoothDevice,
    var rssi: Int,
)
