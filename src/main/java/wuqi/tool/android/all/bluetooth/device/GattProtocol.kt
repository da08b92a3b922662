/*
 * Pairs a GATT service with its write characteristic, and toString prints only their UUIDs rather
 * than the platform objects.
 */
package wuqi.tool.android.all.bluetooth.device

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService

data class GattProtocol(
    val server: BluetoothGattService,
    val characteristicWrite: BluetoothGattCharacteristic
){
    override fun toString(): String {
        return "GattProtocol(server=${server.uuid},characteristicWrite=${characteristicWrite.uuid})"
    }
}
