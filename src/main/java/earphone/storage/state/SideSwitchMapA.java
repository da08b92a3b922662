/*
 * Filled once when the class loads. Slot 0 maps to case 1 and slot 1 maps to case 2; any further
 * slots stay 0. Each entry sits in its own try, so a NoSuchFieldError skips only that entry.
 */
package earphone.storage.state;

import com.zenderex.atmosphere.headset.BestFitEarphoneSide;

// Ordinal lookup table for switching over earphone sides.
public abstract class SideSwitchMapA {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[BestFitEarphoneSide.values().length];
        try {
            BestFitEarphoneSide side = BestFitEarphoneSide.LEFT;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            BestFitEarphoneSide side = BestFitEarphoneSide.LEFT;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
