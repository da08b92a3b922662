/*
 * Decides when a lost Bluetooth link should count as a real disconnect. A live BLE link to the
 * earphone or the case grants a grace window timed from the first such check. firstSeenMs is 0
 * while no window is running.
 */
package app.tws;

public final class DisconnectGuard {
    public long firstSeenMs;
    public final BleTracer logger;

    public DisconnectGuard(final BleTracer logger) {
        this.logger = logger;
    }

    /**
     * A Bluetooth connection clears the window and returns false; losing both BLE links returns
     * true at once. Otherwise, with a 3000 ms window, a first check at t=1000 starts the window
     * and returns false, and a check at t=4500 sees 3500 ms and returns true. The window is not
     * cleared when true is returned, so later checks keep returning true until Bluetooth
     * reconnects or reset is called.
     */
    public final boolean checkDisconnect(final boolean btConnected, final boolean earphoneLinkConnected, final boolean caseLinkConnected, final String btMac, final long transientWindowMs) {
        if (btConnected) {
            this.firstSeenMs = 0L;
            return false;
        }
        if (!earphoneLinkConnected && !caseLinkConnected) {
            this.logger.logTrace("bt_disconnect_guard", "start", "tws", btMac, new kotlin.Pair("reason", "all_links_gone"));
            return true;
        }
        final long elapsedSinceFirstSeen = elapsedSinceFirstSeen(this);
        if (elapsedSinceFirstSeen >= transientWindowMs) {
            this.logger.logTrace("bt_disconnect_guard", "start", "tws", btMac, new kotlin.Pair("reason", "transient_window_expired"), new kotlin.Pair("elapsedMs", elapsedSinceFirstSeen));
            return true;
        }
        this.logger.logTrace("bt_disconnect_guard", "pending", "tws", btMac, new kotlin.Pair("reason", "ble_still_connected_transient"), new kotlin.Pair("elapsedMs", elapsedSinceFirstSeen));
        return false;
    }

    /**
     * Starts the window on its first call, which therefore returns 0.
     */
    public static long elapsedSinceFirstSeen(final DisconnectGuard guard) {
        final long currentTimeMillis = System.currentTimeMillis();
        if (guard.firstSeenMs == 0L) {
            guard.firstSeenMs = currentTimeMillis;
        }
        return currentTimeMillis - guard.firstSeenMs;
    }

    public final void reset() {
        this.firstSeenMs = 0L;
    }
}
