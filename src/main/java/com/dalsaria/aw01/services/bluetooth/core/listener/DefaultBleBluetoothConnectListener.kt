/*
 * Lets a subclass of IBleBluetoothConnectListener override only the connect callbacks it needs,
 * since every callback here ignores its device and BluetoothGatt arguments.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import android.bluetooth.BluetoothGatt

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

open class DefaultBleBluetoothConnectListener : IBleBluetoothConnectListener {

    override fun onConnectStart(device: BluetoothDeviceCompat) {

    }

    override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {

    }

    override fun onConnectSuccess(operateDevice: BluetoothDeviceCompat, bluetoothGatt: BluetoothGatt) {

    }

    override fun onAlreadyConnected(device: BluetoothDeviceCompat, bluetoothGatt: BluetoothGatt) {

    }

    /**
     * Does nothing, so a success of false passes silently unless a subclass overrides this.
     */
    override fun onDiscoverServices(device: BluetoothDeviceCompat, success: Boolean, bluetoothGatt: BluetoothGatt) {

    }

    override fun onDescriptorWrite(device: BluetoothDeviceCompat, success: Boolean, bluetoothGatt: BluetoothGatt) {

    }
}
