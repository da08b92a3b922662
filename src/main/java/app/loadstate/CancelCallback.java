/*
 * A field-less ExceptionPage kind, shared through its single INSTANCE.
 */
package app.loadstate;

public final class CancelCallback extends ExceptionPage {
    public static final CancelCallback INSTANCE = new CancelCallback();
}
