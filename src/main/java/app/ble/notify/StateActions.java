package app.ble.notify;

import app.tws.TwsStateAction;

import org.jetbrains.annotations.NotNull;

import routing.Action;

/**
 * 状态分发所需的状态提供者与动作。
 */
public final class StateActions {
    public final int variant;
    @NotNull public final Action         stateSupplier;
    @NotNull public final Action onSubscribe;
    @NotNull public final Action onFallback;
    @NotNull public final Action  flagSupplier;

    /**
     * Holds the suppliers and actions that ConnectionGate.route uses. route casts stateSupplier's
     * result to TwsDeviceState and flagSupplier's result to Boolean, so they must return those
     * types.
     */
    public StateActions(
            @NotNull TwsStateAction         stateSupplier,
            @NotNull Action onSubscribe,
            @NotNull Action onFallback,
            @NotNull TwsStateAction        flagSupplier,
            int variant) {
        this.variant = variant;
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
