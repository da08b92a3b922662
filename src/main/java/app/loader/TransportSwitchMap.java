/*
 * Maps Direction ordinals to branch numbers: slot 0 gets 1, slot 1 gets 2, and any further slot
 * stays 0. A missing enum constant only skips its own assignment.
 */
package app.loader;

/** {@link Direction} 的 when 分支映射表。 */
public abstract class TransportSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Direction.values().length];
        try {
            Direction direction = Direction.TX;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Direction direction = Direction.TX;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
