/*
 * Runs one of two asynchronous Bluetooth operations, chosen by kind, from six untyped operands.
 * Kind 0 runs CommonBluetoothService's connect-timeout handling for a device, name, address and
 * service UUID with a result callback. Any other kind calls b on operand1 with a list and a
 * RequestType, plus a CallbackPair built from the remaining operands.
 */
package com.dalsaria.aw01.services.bluetooth.core;

import android.app.Activity;

import androidx.appcompat.app.f0_2;

import app.player.BluetoothUiHelper;
import app.permission3.RequestType;
import callback.CallbackPair;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;

import java.util.List;

/**
 * Lambda 替代类 — Common等BT操作相关异步Runnable（kind区分）
 */
public final class BluetoothOperationRunnable implements Runnable {

    public final int kind;
    public final Object operand1;
    public final Object operand2;
    public final Object operand3;
    public final Object operand4;
    public final Object operand5;
    public final Object operand6;

    /**
     * The parameter names fit kind 0 only. For other kinds, service must be an f0_2, device a
     * List, name a RequestType, addr a BluetoothUiHelper, svcUuid an Activity and cb a Runnable.
     */
    public BluetoothOperationRunnable(Object service, Object device, Object name, Object addr, Object svcUuid, Object cb, int kind) {
        this.kind = kind;
        this.operand1 = service;
        this.operand2 = device;
        this.operand3 = name;
        this.operand4 = addr;
        this.operand5 = svcUuid;
        this.operand6 = cb;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CommonBluetoothService.runConnectTimeout((CommonBluetoothService) operand1, (BluetoothDeviceCompat) operand2,
                        (String) operand3, (String) operand4, (String) operand5, (XFunc1) operand6);
                break;
            // The same list in operand2 is passed twice: once as the first argument and once
            // inside the CallbackPair. The casts are checked only when run executes, not at
            // construction.
            default:
                ((f0_2) operand1).b((List) operand2, (RequestType) operand3,
                        new CallbackPair((BluetoothUiHelper) operand4, (Activity) operand5, (List) operand2, (Runnable) operand6));
                break;
        }
    }
}
