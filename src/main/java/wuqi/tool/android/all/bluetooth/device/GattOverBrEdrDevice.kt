/*
 * A GATT device that connects over classic BR/EDR and changes only the transport given to the base
 * connect.
 */
package wuqi.tool.android.all.bluetooth.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.instance.AppLog
import app.utils.AppUtils2

@SuppressLint("MissingPermission")
class GattOverBrEdrDevice(device: BluetoothDevice) : GattDevice(device) {
    override fun connect() {
        AppLog.info(AppUtils2.getSimpleClassName(this), "GattOverBrEdrDevice connect using BR/EDR transport")
        // 1 is BluetoothDevice.TRANSPORT_BREDR; no reuse flag is passed, so the base connect's
        // default for it applies.
        connect(transport = 1)
    }
}
