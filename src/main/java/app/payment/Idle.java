/*
 * PayResult with no data, exposed as two separate shared instances.
 */
package app.payment;

public final class Idle extends PayResult {
    public static final Idle DEFAULT = new Idle();

    public static final Idle EMPTY = new Idle();
}
