package bluetooth.gatt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattCharacteristic
import ble.notify.GattCallback
import ble.notify.NotifyCallback
import com.blankj.utilcode.util.Utils
import java.util.UUID

/**
 * The BLE side of the earbuds' OTA and record SDK: holds the current GATT connection, connects,
 * subscribes to notifications and writes.
 */
@SuppressLint("MissingPermission")
class BluetoothManager2 private constructor() {

    /** The current connection; a new one is made by each connect. */
    @Volatile
    var gattConnector: BleConnection = BleGattCallbackFactory()
        private set

    val gatt: BluetoothGatt?
        get() = gattConnector.gatt

    fun current(): BleConnection = gattConnector

    /** Connects [device]; its events go to [callback]. True when the connection was started. */
    fun connect(device: BluetoothDevice?, callback: GattCallback): Boolean {
        if (device == null) return false
        val connection = BleGattCallbackFactory()
        connection.gattCallback = callback
        gattConnector = connection
        connection.gatt = device.connectGatt(Utils.getApp(), false, BleGattCallback2(connection), BluetoothDevice.TRANSPORT_LE)
        return connection.gatt != null
    }

    /** Subscribes to [notifyUuid] of [serviceUuid]; the notified bytes go to [callback]'s link. */
    fun startNotify(serviceUuid: String, notifyUuid: String, callback: NotifyCallback) {
        val connection = gattConnector
        val gatt = connection.gatt ?: throw IllegalStateException("not connected")
        val characteristic = characteristic(gatt, serviceUuid, notifyUuid)
            ?: throw IllegalArgumentException("no characteristic $notifyUuid")
        connection.notifyCallbacks[notifyUuid] = Pair(notifyUuid, callback)
        gatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG) ?: return
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(descriptor)
    }

    /** Writes [data] to [characteristicUuid]; false when there is no connection or characteristic. */
    fun write(serviceUuid: String, characteristicUuid: String, data: ByteArray): Boolean {
        val connection = gattConnector
        val gatt = connection.gatt ?: return false
        val characteristic = characteristic(gatt, serviceUuid, characteristicUuid) ?: return false
        connection.writeCallbacks[characteristicUuid] = Pair(characteristicUuid, serviceUuid)
        characteristic.value = data
        return gatt.writeCharacteristic(characteristic)
    }

    private fun characteristic(gatt: BluetoothGatt, serviceUuid: String, uuid: String): BluetoothGattCharacteristic? =
        gatt.getService(UUID.fromString(serviceUuid))?.getCharacteristic(UUID.fromString(uuid))

    companion object {
        private val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        @JvmField
        val instance: BluetoothManager2 = BluetoothManager2()

        @JvmStatic
        fun getInstance(): BluetoothManager2 = instance
    }
}
