/*
 * Open implementation of IBluetoothConnectListener whose three callbacks do nothing, so subclasses
 * override only the connect events they care about.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

open class DefaultBluetoothConnectListener : IBluetoothConnectListener {

    override fun onConnectStart(device: BluetoothDeviceCompat) {

    }

    override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {

    }

    override fun onConnectSuccess(operateDevice: BluetoothDeviceCompat) {

    }
}
