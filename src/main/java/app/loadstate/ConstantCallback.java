/*
 * Four separate field-less ExceptionPage instances, FIRST to FOURTH, all of this one class.
 */
package app.loadstate;

public final class ConstantCallback extends ExceptionPage {
    public static final ConstantCallback FIRST = new ConstantCallback();
    public static final ConstantCallback SECOND = new ConstantCallback();
    public static final ConstantCallback THIRD = new ConstantCallback();
    public static final ConstantCallback FOURTH = new ConstantCallback();
}
