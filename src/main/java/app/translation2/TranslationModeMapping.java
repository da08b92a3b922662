package app.translation2;

// Maps TranslationMode ordinals to the case labels used by when-switches.
public abstract class TranslationModeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Ordinals 0 and 1 become cases 1 and 2. Any later ordinal stays 0.
        int[] mapping = new int[TranslationMode.values().length];
        mapping[0] = 1;
        mapping[1] = 2;
        $EnumSwitchMapping$0 = mapping;
    }
}
