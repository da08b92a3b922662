/*
 * Two distinct marker states, IDLE and FAILED, told apart by identity since equals is not
 * overridden.
 */
package app.ui.overview;

public final class OverviewIdleState extends TransitionState {
    public static final OverviewIdleState IDLE;
    public static final OverviewIdleState FAILED;

    static {
        IDLE = new OverviewIdleState();
        FAILED = new OverviewIdleState();
    }
}
