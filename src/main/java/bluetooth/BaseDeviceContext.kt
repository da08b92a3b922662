package bluetooth

import android.bluetooth.BluetoothDevice
import org.dalsaria.android.core.communication.BluetoothMode

/**
 * A job of the earbuds' SDK over one link (an OTA upgrade): holds the device chosen on screen,
 * the link (BLE, or SPP when [ifModeSpp]) and turns the link's events into the methods below.
 */
abstract class BaseDeviceContext {

    val TAG: String = javaClass.simpleName

    var bluetoothDeviceFromUI: BluetoothDevice? = null

    /** SPP instead of BLE; a change makes a new link. */
    var ifModeSpp: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                mode = null
            }
        }

    private var mode: BluetoothMode? = null

    val bluetoothMode: BluetoothMode
        get() = mode ?: (BluetoothConnectTask(this, 0).invoke() as BluetoothMode).also { mode = it }

    fun getDevice(): BluetoothDevice? = bluetoothDeviceFromUI

    fun setDevice(device: BluetoothDevice?) {
        bluetoothDeviceFromUI = device
    }

    /** Sets the link's UUIDs: BLE takes service, write, notify and one more; SPP takes two. */
    fun setUUIDCustomValue(vararg uuid: String) {
        bluetoothMode.setUuids(*uuid)
    }

    open fun connect() {
        val device = bluetoothDeviceFromUI ?: return
        bluetoothMode.connect(
            device,
            { BluetoothConnectTask(this, 1).invoke() },
            { BluetoothConnectTask(this, 2).invoke() },
            { BluetoothConnectTask(this, 3).invoke() },
            { BluetoothConnectTask(this, 4).invoke() }
        )
    }

    abstract fun startConnectMethod(connectedDevice: BluetoothDevice)

    abstract fun connectSuccessMethod(connectedDevice: BluetoothDevice)

    abstract fun disConnectedMethod()

    abstract fun connectedFailMethod()

    abstract fun disconnectBluetooth()

    abstract fun reConnectBluetooth()
}
