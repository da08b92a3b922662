/*
 * Enabled only for a value of exactly 1; for example, 0 or 2 gives false.
 */
package mivovia;

public final class ModeOneFlag extends ModeFlag {
    public ModeOneFlag(int value) {
        super(value == 1);
    }
}
