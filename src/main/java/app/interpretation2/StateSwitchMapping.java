/*
 * Builds a static int table, sized by the number of InputState values, that maps positions 0, 1
 * and 2 to 1, 2 and 3 for use as switch keys; any other slot stays 0.
 */
package app.interpretation2;

public abstract class StateSwitchMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[InputState.values().length];
        try {
            InputState state = InputState.UNSTARTED;
            // A NoSuchFieldError here leaves this slot at 0 rather than failing class
            // initialization.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            InputState state = InputState.UNSTARTED;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            InputState state = InputState.UNSTARTED;
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
