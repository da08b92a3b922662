package app.translation2;

// Maps SaveCompletionAction ordinals to the case labels used by when-switches.
public abstract class SaveCompletionActionMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from values(), so every ordinal is a valid index. Unlisted ordinals
        // stay 0, which matches no case.
        int[] mapping = new int[SaveCompletionAction.values().length];
        mapping[2] = 1;
        mapping[3] = 2;
        mapping[4] = 3;
        mapping[0] = 4;
        mapping[1] = 5;
        $EnumSwitchMapping$0 = mapping;
    }
}
