/*
 * Holds one flag fixed at construction; each subclass decides which input value sets it.
 */
package mivovia;

public abstract class ModeFlag {

    public final boolean enabled;

    public ModeFlag(boolean active) {
        this.enabled = active;
    }
}
