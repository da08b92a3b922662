/*
 * Countdown progress intent for one account type; CountdownTimerTask mutates status and
 * millisRemaining and reposts this same instance.
 */
package login;

import com.galtavo.transaient.ui.login.login.LoginIntent;

public final class CountdownEvent extends LoginIntent {

    /**
     * CountdownTimerTask sets this to 3 on each tick and to 2 on finish.
     */
    public int status;

    public long millisRemaining;

    public final AccountType method;

    public CountdownEvent(final AccountType method) {
        super();
        this.method = method;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CountdownEvent)) return false;
        CountdownEvent that = (CountdownEvent) o;
        // Only the account type counts, so successive ticks of one countdown compare equal.
        return method == that.method;
    }

    @Override
    public final int hashCode() {
        return method.hashCode();
    }

    @Override
    public final String toString() {
        return "RequestCountdown(method=" + method + ")";
    }
}
