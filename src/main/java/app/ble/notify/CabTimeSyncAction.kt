package app.ble.notify

import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.delay

/** Waits for the notify pipeline to settle, then syncs the case clock. */
suspend fun CaseConnector.runCabTimeSync() {
    // e.g. settleDelay 500 waits 1300 ms with the long delay, otherwise 750 ms.
    val extraDelayMs = if (ctx.notifyReadiness.needsLongDelay()) 800L else 250L
    val delayMs = ctx.notifyReadiness.settleDelay + extraDelayMs
    delay(delayMs)
    IDeviceManager.get().syncCabTime()
}
