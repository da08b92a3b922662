/*
 * Holds what a ConnectionGate needs: a state supplier, a subscribe action, a fallback action, a
 * boolean flag supplier and an int variant.
 */
package app.ble.notify;

import app.tws.TwsStateAction;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

/**
 * 状态分发所需的状态提供者与动作。
 */
public final class StateActions {
    public final int variant;
    @NotNull public final Function0         stateSupplier;
    @NotNull public final Function0 onSubscribe;
    @NotNull public final Function0 onFallback;
    @NotNull public final Function0  flagSupplier;

    /**
     * ConnectionGate casts stateSupplier's result to TwsDeviceState and flagSupplier's to Boolean,
     * so the suppliers must return those types.
     */
    public StateActions(
            @NotNull TwsStateAction         stateSupplier,
            @NotNull Function0 onSubscribe,
            @NotNull Function0 onFallback,
            @NotNull TwsStateAction        flagSupplier,
            int variant) {
        this.variant = variant;
        // Both branches assign the same four fields, so variant is only stored and does not change
        // which actions are kept.
        if (variant != 1) {
            this.stateSupplier         = stateSupplier;
            this.onSubscribe           = onSubscribe;
            this.onFallback            = onFallback;
            this.flagSupplier          = flagSupplier;
            return;
        }
        this.stateSupplier         = stateSupplier;
        this.onSubscribe           = onSubscribe;
        this.onFallback            = onFallback;
        this.flagSupplier          = flagSupplier;
    }
}
