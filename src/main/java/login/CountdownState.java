/*
 * Mutable holder of whether a countdown is active and which timer runs it; CountdownTimerTask
 * flips isRunning from its callbacks.
 */
package login;

import android.os.CountDownTimer;

import java.util.Objects;

public final class CountdownState {

    /**
     * CountdownTimerTask sets this true on each tick and false in onFinish.
     */
    public boolean isRunning = false;

    public CountDownTimer timer = null;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountdownState)) return false;
        CountdownState that = (CountdownState) o;
        if (isRunning != that.isRunning) return false;
        // Timers compare with their own equals, so two states match only when they hold equal
        // timers or both hold none.
        if (!Objects.equals(timer, that.timer)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(isRunning);
        result = 31 * result + (timer == null ? 0 : timer.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "CountdownState(isRunning=" + isRunning + ", timer=" + timer + ")";
    }
}
