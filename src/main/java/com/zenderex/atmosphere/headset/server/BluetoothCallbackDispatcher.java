/*
 * Routes one callback value to one of three static handlers, picked by the operation code given at
 * construction. Code 0 sends a BluetoothInstructionResult to InstructionService's earphone
 * handler, and 1 sends it to its cab handler, both with a Context. Any other code sends a
 * BluetoothOperateResult to EarphoneOtaCoordinator along with an XFunc1. The target, the argument
 * and the passed value are cast per case, so the constructor's arguments must match the chosen
 * code.
 */
package com.zenderex.atmosphere.headset.server;

import android.content.Context;

import com.dalsaria.aw01.base.util.xfun.XFunc1;
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneOtaCoordinator;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult;
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult;

public final /* synthetic */ class BluetoothCallbackDispatcher implements XFunc1 {
    public final /* synthetic */ int operation;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object argument;

    public /* synthetic */ BluetoothCallbackDispatcher(int operation, Object target, Object argument) {
        this.operation = operation;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void call(Object value) {
        switch (this.operation) {
            case 0:
                InstructionService.dispatchEarphoneEvent((InstructionService) this.target, (Context) this.argument, (BluetoothInstructionResult) value);
                return;
            case 1:
                InstructionService.dispatchCabEvent((InstructionService) this.target, (Context) this.argument, (BluetoothInstructionResult) value);
                return;
            // Every code other than 0 and 1 lands here, so, for example, codes 2 and 7 behave the
            // same.
            default:
                EarphoneOtaCoordinator.handleDeviceFirmwareInfoResult((EarphoneOtaCoordinator) this.target, (XFunc1) this.argument, (BluetoothOperateResult) value);
                return;
        }
    }
}
