/*
 * A stateless handler that starts the primary foreground service only when a sync event is both
 * successful and flagged for refresh.
 */
package app.offline2

import app.recording2.ForegroundServiceLauncher
import com.galtavo.entity.event.OrderSynchronousEvent

object OrderSyncEventHandler : (OrderSynchronousEvent) -> Unit {
    override fun invoke(event: OrderSynchronousEvent) {
        if (event.isOk) {
            // Successful events without the refresh flag do nothing.
            if (event.doYouWantToRefresh) {
                ForegroundServiceLauncher.startPrimary()
            }
        }
    }
}
