/*
 * IllegalStateException subtype built from a message only, with no cause attached.
 */
package app.logging;

public final class InvalidAppStateException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;

    public InvalidAppStateException(String str) {
        super(str);
    }
}
