/*
 * Contract for the earphone's Bluetooth instruction data. It can look up the current payload for
 * an instruction id and receive notified results. Payloads can be watched per id either with no
 * owner or tied to a LifecycleOwner. Calls to register and unregister cab and earphone events come
 * in pairs.
 */
package com.zenderex.atmosphere.headset;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID;

public interface EarphoneInstructionCallbacks {
    BasePayloadPackInfo getInstructionInfo(IBaseID iBaseID);

    void onNotifyDataChanged(BluetoothInstructionResult<BasePayloadPackInfo> bluetoothInstructionResult);

    /**
     * Takes no LifecycleOwner, unlike onSubscribeInstructionInfos; onRemoveInstructionInfoObserver
     * takes the same id and observer pair to undo it.
     */
    void onObserveInstructionInfoForever(IBaseID iBaseID, Observer<BasePayloadPackInfo> observer);

    void onRegisterCabEvent();

    void onRegisterEarphoneEvent();

    void onRemoveInstructionInfoObserver(IBaseID iBaseID, Observer<BasePayloadPackInfo> observer);

    void onSubscribeInstructionInfos(IBaseID iBaseID, LifecycleOwner lifecycleOwner,
        Observer<BasePayloadPackInfo> observer);

    void onUnRegisterCabEvent();

    void onUnRegisterEarphoneEvent();
}
