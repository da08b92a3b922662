/*
 * Wraps a single AlphaSession reference that is set once at construction.
 */
package alpha;

public final class AlphaHolder {
    public final AlphaSession holder;

    public AlphaHolder(AlphaSession alphaSession) {
        this.holder = alphaSession;
    }
}
