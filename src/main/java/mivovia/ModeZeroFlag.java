/*
 * Enabled only for a value of exactly 0; for example, 1 or -1 gives false.
 */
package mivovia;

public final class ModeZeroFlag extends ModeFlag {

    public ModeZeroFlag(int value) {
        super(value == 0);
    }
}
