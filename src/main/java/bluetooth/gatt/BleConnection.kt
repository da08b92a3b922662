package bluetooth.gatt

import android.bluetooth.BluetoothGatt
import ble.event.GattEvent
import ble.notify.GattCallback
import ble.notify.NotifyCallback
import java.util.concurrent.ConcurrentHashMap

/**
 * One GATT connection to the earbuds: its gatt, the notifications and writes waiting on it, and
 * the listener that its events go to.
 */
class BleConnection {
    val TAG: String = "BleGattConnection"

    @Volatile
    var gatt: BluetoothGatt? = null

    /** The MTU request that onMtuChanged answers. */
    var mtuRequest: MtuResultCallback? = null

    var gattCallback: GattCallback? = null

    /** Subscribed notifications by characteristic UUID: (UUID, subscriber). */
    val notifyCallbacks = ConcurrentHashMap<String, Pair<String, NotifyCallback>>()

    /** Characteristics written to, by UUID: (UUID, service UUID). */
    val writeCallbacks = ConcurrentHashMap<String, Pair<String, String>>()

    fun onEvent(event: GattEvent) {
        gattCallback?.onEvent(event)
    }
}
