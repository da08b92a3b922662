package com.zenderex.atmosphere.headset;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import flows.ResultFlow;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;

/**
 * 协调耳机扫描、连接、绑定及 GATT 事件转发。
 */
public interface EarphoneConnectionController {

    /**
     * Search, bind and connect each return a ResultFlow rather than a single result; stop and
     * transmitGatt return nothing.
     */
    ResultFlow searchEarphone(Context context, int searchType);
    ResultFlow bindEarphone(Context context, BluetoothDeviceCompat device);
    ResultFlow connectEarphone(Context context, BluetoothDeviceCompat bluetoothDeviceCompat);
    void stopEarphone(int stopType);
    void transmitGatt(BluetoothDevice bluetoothDevice, BluetoothGatt bluetoothGatt, int status);
}
