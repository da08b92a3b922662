/*
 * A field-less ExceptionPage kind, shared through its single INSTANCE.
 */
package app.loadstate;

public final class ReadyCallback extends ExceptionPage {
    public static final ReadyCallback INSTANCE = new ReadyCallback();
}
