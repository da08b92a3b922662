package androidx.core.app;

/**
 * The equalizer curve's selection listener: it holds the screen whose scroll view follows the
 * selection box.
 */
public final class SelectionListenerLambda {
    public final Object captured;

    public SelectionListenerLambda(Object captured) {
        this.captured = captured;
    }
}
