/*
 * A field-less ExceptionPage kind, shared through its single INSTANCE.
 */
package app.loadstate;

public final class DefaultCallback extends ExceptionPage {
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
