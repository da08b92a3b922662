/*
 * Builds a lookup table from SaveEndAction ordinals to switch case numbers, sized to the enum's
 * value count.
 */
package app.callrecording;

public abstract class SaveEndActionWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Every slot starts at 0, which no case uses; each try writes one slot and skips it if the
        // enum field is missing.
        int[] mapping = new int[SaveEndAction.values().length];
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            // Ordinals 0, 1, 2 and 3 map to cases 1, 2, 3 and 4 in order.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            SaveEndAction action = SaveEndAction.NavigateDetailAfterTeardown;
            mapping[3] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
