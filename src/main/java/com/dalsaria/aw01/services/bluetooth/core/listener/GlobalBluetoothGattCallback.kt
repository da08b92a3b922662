/*
 * Turns GATT callbacks into event objects posted through EventManager. Connection,
 * service-discovery and descriptor-write events go out as package id 100 through
 * dispatchConnectEvent, which also passes them to the optional directReceiver on the UI thread.
 * Characteristic read, write and change events go only to EventManager, with ids 101, 102 and 103.
 * A successful connect starts service discovery, whose later callback sends the next event. PHY,
 * MTU, RSSI, descriptor-read, reliable-write and service-changed callbacks only call super.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import com.dalsaria.aw01.base.event.EventManager
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothCharacteristicEvent
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme
import com.galtavo.transaient.ext.Log

/**
 * 蓝牙设备底层回调的的统一接收端
 */
open class GlobalBluetoothGattCallback(private val directReceiver:IBleConnectEventDirectReceiver? =  null) :
    BluetoothGattCallback() {

    companion object {
        private const val TAG = "GlobalBluetooth"
    }

    /**
     * Posts to the bus first. Then, only when a directReceiver was given, it hands the same event
     * instance to ThreadSecheme.runUITask with zero delay.
     */
    private fun dispatchConnectEvent(event: BluetoothConnectEvent){
        EventManager.sendEvent(EventPackage(100,event))
        directReceiver?.let {
            ThreadSecheme.runUITask({ it.onBleConnectEventFromGatt(event) }, 0)
        }
    }

    /**
     * Uses the same two paths as dispatchConnectEvent, with one delay applied to both the bus post
     * and the direct receiver.
     */
    private fun dispatchConnectEventDelay(event: BluetoothConnectEvent,delay:Long){
        EventManager.sendEventDelay(EventPackage(100,event),delay)
        directReceiver?.let {
            ThreadSecheme.runUITask({ it.onBleConnectEventFromGatt(event) }, delay)
        }
    }

    override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyUpdate(gatt, txPhy, rxPhy, status)
    }

    override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        super.onPhyRead(gatt, txPhy, rxPhy, status)
    }

    /**
     * discoverServices and requestConnectionPriority need the Bluetooth connect permission on
     * newer Android and throw SecurityException without it, and this method lets that exception
     * propagate.
     */
    @Throws(SecurityException::class)
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        Log.d(
            TAG,
            "=onConnectionStateChange= status:".plus(status).plus(" newState:")
                .plus(newState).plus(" device=").plus(gatt.device?.address ?: "null")
        )
        // When gatt has no device, nothing is dispatched and listeners never learn of this state
        // change.
        val device = gatt.device?:return
        // Only STATE_CONNECTED gives code 3, and every other newState gives code 4. For example,
        // status 0 with STATE_DISCONNECTED yields code 4 with errCode 0, so errCode alone does not
        // mark a failure.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Discovery starts before the connected event is sent, and its result arrives later
            // through onServicesDiscovered as code 5 or 6.
            gatt.discoverServices()
            val event = BluetoothConnectEvent(3, device)
            event.gatt = gatt
            dispatchConnectEvent(event)
            
            gatt.requestConnectionPriority( BluetoothGatt.CONNECTION_PRIORITY_BALANCED );
        } else {
            val event = BluetoothConnectEvent(4, device)
            event.errCode = status
            event.errMsg = "unknown"
            event.gatt = gatt
            dispatchConnectEvent(event)
        }
    }

    @Throws(SecurityException::class)
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        Log.d(TAG, "=onServicesDiscovered= status:".plus(status).plus(" device=").plus(gatt.device?.address ?: "null"))
        //将 discover事件 通知给callback
        val event = BluetoothConnectEvent(
                if (status == BluetoothGatt.GATT_SUCCESS) 5 else 6 , gatt.device
        )
        // GATT_SUCCESS (0) picks code 5 and any other status picks 6. Status is still copied to
        // errCode, so a success event carries errCode 0.
        event.gatt = gatt
        event.errCode = status
        event.errMsg = "unknown"
        dispatchConnectEvent(event)

    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        Log.d(TAG, "=onCharacteristicRead=")
        val rD = characteristic.value

        // Success gives code 4 here and in onCharacteristicWrite, so only package id 101 versus
        // 102 tells a read from a write.
        val event = BluetoothCharacteristicEvent(
            if (status == BluetoothGatt.GATT_SUCCESS) 4 else 3 , gatt.device
        )
        event.data = rD
        event.gatt = gatt
        // A missing service or UUID becomes an empty string, not null.
        event.serviceUUID = (characteristic.service?.uuid?.toString() ?: "")
        event.characteristicUUID = characteristic.uuid?.toString() ?: ""

        // Characteristic events skip dispatchConnectEvent, so directReceiver never sees them.
        EventManager.sendEvent(EventPackage(101,event))
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        Log.d(TAG, "=onCharacteristicWrite=")

        val rD = characteristic.value

        // Any status other than GATT_SUCCESS gives 5, and this method does not copy status onto
        // the event.
        val event = BluetoothCharacteristicEvent(
            if (status == BluetoothGatt.GATT_SUCCESS) 4 else 5 , gatt.device
        )
        event.data = rD
        event.gatt = gatt
        event.serviceUUID = (characteristic.service?.uuid?.toString() ?: "")
        event.characteristicUUID = characteristic.uuid?.toString() ?: ""
        EventManager.sendEvent(EventPackage(102,event))
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)
        Log.d(TAG, "=onCharacteristicChanged=")

        // The change callback has no status, so the code is always 6.
        val event = BluetoothCharacteristicEvent(6 , gatt.device)
        event.data = characteristic.value
        event.gatt = gatt
        event.serviceUUID = (characteristic.service?.uuid?.toString() ?: "")
        event.characteristicUUID = characteristic.uuid?.toString() ?: ""
        EventManager.sendEvent(EventPackage(103,event))
    }

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorRead(gatt, descriptor, status)
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        super.onReliableWriteCompleted(gatt, status)
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
    }

    override fun onServiceChanged(gatt: BluetoothGatt) {
        super.onServiceChanged(gatt)
    }

    /**
     * Descriptor writes go out as connection events (7 on GATT_SUCCESS, 8 otherwise), so
     * directReceiver gets them too. The log uses error level for every status.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        Log.e(TAG, "onDescriptorWrite: $status")
        val event =
            BluetoothConnectEvent(if(status == BluetoothGatt.GATT_SUCCESS) 7 else 8, gatt.device)
        event.gatt = gatt
        event.errCode = status
        event.errMsg = "unknown"
        dispatchConnectEvent(event)
    }
}
