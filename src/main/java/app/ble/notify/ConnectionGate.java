/*
 * Decides on each route call whether to run the subscribe action or a fallback, using the state
 * and flag suppliers held in a StateActions.
 */
package app.ble.notify;

import com.galtavo.entity.devices.TwsDeviceState;
import com.zenderex.atmosphere.headset.server.BleImplKt;

import org.jetbrains.annotations.NotNull;

/**
 * 根据当前 TWS 状态决定是否订阅 CAB 指令。
 */
public final class ConnectionGate {
    @NotNull public final StateActions actions;

    public ConnectionGate(@NotNull StateActions actions) {
        this.actions = actions;
    }

    /**
     * 当前状态允许订阅 CAB 指令时执行订阅动作；
     * 否则在标志为 false 时执行兜底动作。
     */
    public void route(@NotNull String reason) {
        StateActions a = this.actions;
        int variant = a.variant;
        TwsDeviceState state = (TwsDeviceState) a.stateSupplier.invoke();
        if (BleImplKt.canSubscribeCabInstructions(state)) {
            a.onSubscribe.invoke();
        } else if (!(Boolean) a.flagSupplier.invoke()) {
            a.onFallback.invoke();
        }
    }
}
