/*
 * Builds an array once, at class load, indexed by EarphoneCustomKeyEventActionValue ordinals:
 * right single click maps to 1, right long press to 2 and every other value to 0.
 */
package app.sidekey;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue;

/**
 * EarphoneCustomKeyEventActionValue 的 switch 映射表（单击在前）.
 */
public abstract class EarphoneActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EarphoneCustomKeyEventActionValue.values().length];
        // If a constant is absent at run time, NoSuchFieldError is swallowed and its slot stays 0.
        try {
            mapping[EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
