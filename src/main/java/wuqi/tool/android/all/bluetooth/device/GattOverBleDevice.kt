/*
 * A GATT device that always connects over the LE transport.
 */
package wuqi.tool.android.all.bluetooth.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import app.instance.AppLog
import app.utils.AppUtils2

@SuppressLint("MissingPermission")
class GattOverBleDevice(
    device: BluetoothDevice,
    name: String,
    private val allowExternalGattReuse: Boolean = true
) : GattDevice(device) {
    override fun connect() {
        AppLog.info(AppUtils2.getSimpleClassName(this), "GattOverBleDevice connect using LE transport")
        // 2 is BluetoothDevice.TRANSPORT_LE, and allowExternalGattReuse defaults to true, so reuse
        // is passed on unless the caller opts out.
        connect(transport = 2, reuseExternal = allowExternalGattReuse)
    }
}
