package mivovia;

/**
 * Holds one boolean fixed at construction; each subclass decides which int maps to true.
 */
public abstract class ModeFlag {

    public final boolean active;

    public ModeFlag(boolean active) {
        this.active = active;
    }
}
