/*
 * Decides whether to subscribe to earphone instructions from the state supplied by StateActions. A
 * state accepted by canSubscribeEarphoneInstructions triggers onSubscribe; otherwise onFallback
 * runs only when the flag supplier returns false.
 */
package app.ble.notify;

import com.galtavo.entity.devices.TwsDeviceState;
import com.zenderex.atmosphere.headset.server.BleImplKt;

/**
 * 根据当前 TwsDeviceState 判断能否订阅耳机指令：可以则订阅，
 * 否则在标志为 false 时执行回退动作。
 */
public final class EarphoneSubscribeGate {

    public final StateActions chassisModel;

    public EarphoneSubscribeGate(StateActions chassisModel) {
        this.chassisModel = chassisModel;
    }

    public void trySubscribeEarphone(String reason) {
        int chassisBleTransportVariant = chassisModel.variant;
        TwsDeviceState state = (TwsDeviceState) chassisModel.stateSupplier.invoke();
        if (BleImplKt.canSubscribeEarphoneInstructions(state)) {
            chassisModel.onSubscribe.invoke();
            return;
        }
        boolean earphoneConnected = (Boolean) chassisModel.flagSupplier.invoke();
        // When the flag is true and subscription is not possible, nothing happens.
        if (!earphoneConnected) {
            chassisModel.onFallback.invoke();
        }
    }
}
