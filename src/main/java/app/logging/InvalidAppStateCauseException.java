/*
 * IllegalStateException subtype that always carries both a message and the underlying cause.
 */
package app.logging;

public final class InvalidAppStateCauseException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;

    public InvalidAppStateCauseException(String str, Throwable th) {
        super(str, th);
    }
}
