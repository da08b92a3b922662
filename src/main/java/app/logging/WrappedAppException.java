/*
 * Unchecked exception that wraps another throwable together with a describing message.
 */
package app.logging;

public final class WrappedAppException extends RuntimeException {
    private static final long serialVersionUID = -6298857009889503852L;

    public WrappedAppException(String str, Throwable th) {
        super(str, th);
    }
}
