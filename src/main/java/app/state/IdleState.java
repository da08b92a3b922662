/*
 * A timed state stamped with the wall-clock time, in milliseconds, at construction; it adds no
 * fields of its own.
 */
package app.state;

public final class IdleState extends TimedState {

    public IdleState() {
        super(System.currentTimeMillis());
    }
}
