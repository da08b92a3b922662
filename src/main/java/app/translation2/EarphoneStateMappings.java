/*
 * Builds two lookup tables, filled once in the static initializer, that turn an enum ordinal into
 * a small case number for switch statements. The first covers EarphoneBfExtSlot00N1Value
 * constants, the second TeardownAction. Any slot not set keeps 0, which matches none of the listed
 * case numbers.
 */
package app.translation2;

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneBfExtSlot00N1Value;

// Switch tables mapping enum ordinals to case labels
public abstract class EarphoneStateMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized by the enum's constant count so every ordinal has a slot; for example PLAYING maps
        // to 1 and CONNECTED_NOT_PLAYING to 6.
        int[] slotMapping = new int[EarphoneBfExtSlot00N1Value.values().length];
        // Each entry sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only that slot at 0 while the rest still fill.
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.INCOMING_CALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.OUTGOING_CALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.IN_CALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.DISCONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            slotMapping[EarphoneBfExtSlot00N1Value.CONNECTED_NOT_PLAYING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = slotMapping;
        // Slots 0 through 4 are set directly to 1 through 5, so index i carries case number i + 1.
        int[] actionMapping = new int[TeardownAction.values().length];
        try {
            TeardownAction action = TeardownAction.NavigateDetailAfterTeardown;
            actionMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TeardownAction action = TeardownAction.NavigateDetailAfterTeardown;
            actionMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TeardownAction action = TeardownAction.NavigateDetailAfterTeardown;
            actionMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TeardownAction action = TeardownAction.NavigateDetailAfterTeardown;
            actionMapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            TeardownAction action = TeardownAction.NavigateDetailAfterTeardown;
            actionMapping[4] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = actionMapping;
    }
}
