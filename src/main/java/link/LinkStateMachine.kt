package link

import app.tws.LinkEffects
import com.galtavo.entity.devices.DevicesInfoBean

/**
 * How often a dropped classic link is retried at once: the first [quickRetries] drops in a row
 * retry quickly (reloading the device list); later ones wait for the periodic retry.
 */
class LinkRetryPolicy(val quickRetries: Int = 3) {
    private var drops = 0

    fun nextIsQuick(): Boolean = ++drops <= quickRetries

    fun reset() {
        drops = 0
    }
}

/**
 * Turns link events into effects: a seen classic device is adopted, a changed classic device is
 * retried, a changed BLE side is torn down.
 */
class LinkStateMachine(val effects: LinkEffects, val retryPolicy: LinkRetryPolicy) {
    /** The classic device being adopted; a new scan, device or reset clears it. */
    @Volatile
    var pendingTarget: DevicesInfoBean? = null

    fun handle(event: BleLinkEvent) {
        when (event) {
            is BleLinkEvent.PeripheralSeen -> {
                pendingTarget = event.device
                retryPolicy.reset()
                effects.adopt(event.device)
            }
            is BleLinkEvent.PeripheralChanged -> {
                if (retryPolicy.nextIsQuick()) {
                    effects.classicChanged(event.device)
                }
            }
            is BleLinkEvent.CaseSeen -> effects.bleChanged(event.device)
            is BleLinkEvent.ScanStarted, BleLinkEvent.ScanStopped, BleLinkEvent.Reset -> retryPolicy.reset()
        }
    }

    /** The periodic retry: reconnects what the current set is missing. */
    fun refresh(reason: String) = effects.refresh(reason)
}
