/*
 * Routes Android GATT client callbacks into the owning BleConnection, which holds the shared GATT
 * handle, the pending MTU request and the notify and write callback maps keyed to characteristic
 * UUIDs. A successful connection starts service discovery. The discovery result then becomes a
 * single GattEvent passed to owner.onEvent. Notifications and write results are matched by
 * case-insensitive UUID comparison and sent to every matching entry. Teardown paths close the
 * handle while holding the owner's monitor, so closes from these callbacks never run at the same
 * time as each other.
 */
package bluetooth.gatt

import ble.callback.WriteTarget
import ble.event.DisconnectEvent
import ble.event.ServicesDiscoveredSuccess
import ble.event.GattEvent
import ble.event.ServicesDiscoveryFailed
import kotlin.coroutines.resume
import org.dalsaria.android.core.communication.BluetoothModeRegistry
import app.util.LogUtil

internal class BleGattCallback2(private val owner: BleConnection) : android.bluetooth.BluetoothGattCallback() {
    /**
     * Resumes the pending MTU request, capping the reported MTU at 512.
     */
    override fun onMtuChanged(gatt: android.bluetooth.BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        LogUtil.debug(owner.TAG, "onMtuChanged mtu=$mtu")

        // For example, a reported mtu of 517 resumes the continuation with 512, while 185 passes
        // through as-is; if no MTU request is pending, the safe calls skip the resume entirely.
        if (mtu > 512) {
            owner.mtuRequest?.continuation?.resume(512)
        } else {
            owner.mtuRequest?.continuation?.resume(mtu)
        }

    }


    /**
     * Callback triggered as a result of a remote characteristic notification.
     */
    override fun onCharacteristicChanged(gatt: android.bluetooth.BluetoothGatt?,
                                         characteristic: android.bluetooth.BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        LogUtil.debug(owner.TAG, "onCharacteristicChanged notify or indicate value=${characteristic?.value}")
        // Every entry whose UUID matches receives the data, so two entries registered for the same
        // characteristic both get the same bytes.
        owner.notifyCallbacks.forEach { (_, value) ->
            val (notifyUUID, device) = value
            // A null characteristic turns into the text "null" here rather than throwing, and that
            // text is then compared like any other UUID.
            val uuid = characteristic?.uuid.toString()
            if (uuid.equals(notifyUUID, ignoreCase = true)) {
                val rev = characteristic?.value
                // A notification with no value is skipped silently, and the client is not told.
                if (rev != null) {
                    val client = device.client
                    LogUtil.debug(client.TAG, "收到数据 ".plus(LogUtil.bytesToHex(rev, false)))
                    client.onNotifyData(rev)
                }
            }
        }

    }

    /**
     * Callback indicating the result of a characteristic write operation.
     *
     * If this callback is invoked while a reliable write transaction is
     * in progress, the value of the characteristic represents the value
     * reported by the remote device. An application should compare this
     * value to the desired value to be written. If the values don't match,
     * the application must abort the reliable write transaction.
     */
    override fun onCharacteristicWrite(gatt: android.bluetooth.BluetoothGatt?,
                                       characteristic: android.bluetooth.BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        LogUtil.debug(owner.TAG, "onCharacteristicWrite characteristic=${characteristic?.value}")
        // A successful write asks the registry's current block action, if one is set, to send the
        // next block; a failed write ends the write through WriteTarget instead.
        owner.writeCallbacks.forEach { (_, value) ->
            val (notifyUUID, _) = value
            //符合条件的device
            val uuid = characteristic?.uuid.toString()
            if (uuid.equals(notifyUUID, ignoreCase = true)) {
                if (status == android.bluetooth.BluetoothGatt.GATT_SUCCESS) {
                    characteristic?.value
                    BluetoothModeRegistry.nextBlockAction?.sendNextBlock()

                } else {
                    WriteTarget.onWriteCompleted()
                }
            }
        }
    }

    /**
     * Callback indicating when GATT client has connected/disconnected to/from a remote
     * GATT server.
     */
    override fun onConnectionStateChange(gatt: android.bluetooth.BluetoothGatt?,
                                         status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        LogUtil.debug(owner.TAG, "onConnectionStateChange status=$status newState=$newState currentThread: ${Thread.currentThread().id}")
        // The handle is stored before branching, so the discoverServices and close calls below act
        // on the handle this callback reported.
        owner.gatt = gatt
        if (status == android.bluetooth.BluetoothGatt.GATT_SUCCESS
            && newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED
        ) {
            LogUtil.debug(owner.TAG, "onConnectionStateChange connect success ,then start discoverServices...")
            // The outcome is delivered asynchronously to onServicesDiscovered, which turns it into
            // the event for the owner.
            owner.gatt?.discoverServices()
        } else if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
            owner.onEvent(DisconnectEvent())
            // Locks on the same owner monitor used by the teardown in onServicesDiscovered.
            synchronized(owner) {
                owner.gatt?.close()
            }
        }
    }


    /**
     * Callback reporting the result of a descriptor write operation.
     */
    override fun onDescriptorWrite(gatt: android.bluetooth.BluetoothGatt?, descriptor: android.bluetooth.BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        LogUtil.error(owner.TAG, "onDescriptorWrite status is status=${status}  descriptor=${descriptor?.uuid} descriptor?.characteristic?.uuid=${descriptor?.characteristic?.uuid}", null)
        // Descriptor writes are matched against the notify map by the descriptor's parent
        // characteristic; success only logs, while failure calls onFailed on each matching device.
        owner.notifyCallbacks.forEach { (_, value) ->
            val (notifyUUID, device) = value
            //符合条件的device
            if (descriptor?.characteristic?.uuid.toString().equals(notifyUUID, ignoreCase = true)) {
                if (status == android.bluetooth.BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.debug(device.client.TAG, "订阅成功 ${device.label}")
                } else {
                    device.onFailed()
                }
            }
        }
    }

    /**
     * Emits exactly one event to the owner: the shared success object, or a new failure event once
     * the connection has been torn down.
     */
    override fun onServicesDiscovered(gatt: android.bluetooth.BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        LogUtil.debug(owner.TAG, "BluetoothGattCallback：onServicesDiscovered status: $status currentThread: ${Thread.currentThread().id}")
        owner.gatt = gatt
        val event: GattEvent = if (status == android.bluetooth.BluetoothGatt.GATT_SUCCESS) {
            ServicesDiscoveredSuccess
        } else {
            // Teardown order on failure: disconnect first, then refresh the cached services while
            // the handle is still open, then close it last.
            synchronized(owner) {
                owner.gatt?.disconnect()
            }
            synchronized(owner) {
                try {
                    // The refresh method is looked up by name through reflection; if the lookup or
                    // the call throws, the exception is logged and teardown continues with the
                    // close.
                    val refresh = android.bluetooth.BluetoothGatt::class.java.getMethod("refresh")
                    if (owner.gatt != null) {
                        val success = refresh.invoke(owner.gatt) as Boolean
                        LogUtil.debug(owner.TAG, "refreshDeviceCache, is success:  $success")
                    }
                } catch (localException: Exception) {
                    LogUtil.error(owner.TAG, "exception occur while refreshing device: ", localException)
                }
            }
            synchronized(owner) {
                owner.gatt?.close()
            }
            ServicesDiscoveryFailed()
        }
        owner.onEvent(event)
    }

}
