/*
 * The base class for states that record a creation time, fixed in a final field at construction.
 */
package app.state;

public abstract class TimedState {

    /**
     * Subclasses in this package pass System.currentTimeMillis() as this value.
     */
    public final long timestamp;

    public TimedState(long j) {
        this.timestamp = j;
    }
}
