/*
 * Receives connection events directly from GlobalBluetoothGattCallback, delivered on the UI
 * thread.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent

/**
 * 蓝牙 连接相关的事件接收器
 */
interface IBleConnectEventDirectReceiver {

    fun onBleConnectEventFromGatt(event: BluetoothConnectEvent?)
}
