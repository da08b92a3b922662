package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * Bluetooth 连接状态回调
 * 适合全局连接状态地方监听那些
 * 	1、更新UI界面等 小物件
 * 	2、蓝牙连接连接事件中所有异常（worker层中未处理的）
 *  3、全局蓝牙状态阅读器的状态监听
 *
 */
interface IBluetoothGlobalConnectChangedListener {
    /**
     * 通知 外部 Bluetooth 连接状态
     */
    fun onBluetoothConnect(device: BluetoothDeviceCompat?)
    /**
     * 通知 Bluetooth 断开连接状态
     */
    fun onBluetoothDisconnect(device: BluetoothDeviceCompat?)
}
