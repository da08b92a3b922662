package app.ui.overlay;

/**
 * Which text of a segment a line of the single-line overlay shows: 0 what was said, 1 its
 * translation.
 */
public final class ActivationStyle {
    public final int line;

    public ActivationStyle(int line) {
        this.line = line;
    }
}
