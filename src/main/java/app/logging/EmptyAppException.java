/*
 * Unchecked exception with an optional message; neither constructor takes a cause.
 */
package app.logging;

public final class EmptyAppException extends RuntimeException {
    private static final long serialVersionUID = 8517344746016032542L;

    public EmptyAppException() {
    }

    public EmptyAppException(String str) {
        super(str);
    }
}
