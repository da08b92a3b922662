/*
 * Builds the SaveEndAction ordinal table used by SaveEventHandler's switch, pairing ordinals 2, 3,
 * 0 and 1 with cases 1, 2, 3 and 4.
 */
package app.callrecording;

public abstract class SaveEventWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized to the enum's value count, so any ordinal past 3 keeps 0 and reaches the switch's
        // default branch.
        int[] mapping = new int[SaveEndAction.values().length];
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[0] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[1] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
