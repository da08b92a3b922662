/*
 * Builds, once at class load, the ordinal-indexed table that enqueue switches on: 1 to 4 for the
 * four named states, and 0 for any other state, IDLE included.
 */
package app.home.headset;

import com.galtavo.transaient.ui.main.home.bean.EarphoneState;

/* Maps EarphoneState ordinals to switch indices. */
public abstract class EarphoneStateMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length, so every ordinal is a valid index.
        int[] ordinals = new int[EarphoneState.values().length];
        try {
            // If a constant is missing at run time, its entry stays 0.
            ordinals[EarphoneState.OPEN_ALL_IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EarphoneState.CLOSE_ALL_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EarphoneState.EARPHONE_SINGLE_OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[EarphoneState.EARPHONE_ALL_OUT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = ordinals;
    }
}
