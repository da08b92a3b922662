package com.zenderex.atmosphere.headset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import kotlinx.coroutines.flow.Flow;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;

/**
 * 协调耳机扫描、连接、绑定及 GATT 事件转发。
 */
public interface EarphoneConnectionController {

    /**
     * Search, bind and connect each return a Flow rather than a single result; stop and
     * transmitGatt return nothing.
     */
    Flow searchEarphone(Context context, int searchType);
    Flow bindEarphone(Context context, BluetoothDeviceCompat device);
    Flow connectEarphone(Context context, BluetoothDeviceCompat bluetoothDeviceCompat);
    void stopEarphone(int stopType);
    void transmitGatt(BluetoothDevice bluetoothDevice, BluetoothGatt bluetoothGatt, int status);
}
