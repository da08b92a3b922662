/*
 * Watches, for a short window after the headset settings screen starts, whether the earphone's BLE
 * command channel becomes ready, and forces a reconnect if it does not. It resolves a BLE MAC from
 * the current TWS state, then polls BleTraceLogger for command readiness until a deadline. After
 * the deadline it rechecks readiness and the TWS state. Only then does it reset the command
 * channel, close the GATT, report a disconnect and ask BleController to retry. It stops early
 * whenever the scope is cancelled or the activity is finishing or destroyed.
 */
package app.headset.set

import app.tws.BleController
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.watchEarphoneBle(activity: HeadsetSetActivity) {
    val watchdogInitialDelayMs = 800L
    val watchdogTimeoutMs = 3500L
    val watchdogPollIntervalMs = 400L

    // Waits 800 ms before the first check. The loop then polls every 400 ms inside a 3500 ms
    // window, which allows at most nine checks (offsets 0, 400, … 3200).
    delay(watchdogInitialDelayMs)
    val state = HeadsetOtaHelper.currentTwsState()
    // Prefer the earphone BLE MAC, otherwise the BLE MAC stored for the classic BT MAC.
    val mac = state.earphoneBleMac.takeIf { !it.isBlank() } ?: run {
        val btMac = state.btMac
        if (!btMac.isBlank()) {
            // Uses the first value of the cached BLE data for the classic MAC. Missing or blank
            // data yields "".
            ServiceHub.getCacheInterface().getBleData(btMac)?.first?.takeIf { !it.isBlank() } ?: ""
        } else {
            ""
        }
    }
    // If the command cannot be sent with this state and MAC, no watchdog runs at all.
    if (!HeadsetSetActivity.canSendEarphoneCommand(activity, state, mac)) return

    Log.i(
        "HeadsetSetActivity",
        "earphoneBleWatchdog start mac=$mac btConnected=${state.isBtConnected} earphoneBleConnected=${state.isEarphoneBleConnected()} cmdReady=false"
    )

    val deadline = System.currentTimeMillis() + watchdogTimeoutMs
    while (isActive && System.currentTimeMillis() < deadline) {
        if (activity.isFinishing || activity.isDestroyed) return
        val currentMac = mac
        if (BleTraceLogger.isEarphoneCommandReady(currentMac)) {
            Log.i("HeadsetSetActivity", "earphoneBleWatchdog recovered naturally mac=$mac")
            return
        }
        delay(watchdogPollIntervalMs)
    }

    // The loop may also have ended because of cancellation or teardown, so those are checked again
    // before any recovery.
    if (!isActive || activity.isFinishing || activity.isDestroyed) return
    // The last poll can be up to 400 ms before the deadline, so readiness is checked once more.
    val cmdReadyAfterTimeout = BleTraceLogger.isEarphoneCommandReady(mac)
    if (cmdReadyAfterTimeout) return

    // The state is re-read because the connection may have changed during the roughly 4.3 s wait.
    val latestState = HeadsetOtaHelper.currentTwsState()
    if (!HeadsetSetActivity.canSendEarphoneCommand(activity, latestState, mac)) return

    HashCombiner.logJoined("earphoneBleWatchdog recover mac=", mac, "HeadsetSetActivity")
    // Each recovery step has its own try block, so a failure there is only logged and does not
    // skip the later steps.
    try {
        (BluetoothServiceManager.getInstance().earphoneService as? EarphoneService)
            ?.resetCommandChannel("headset_set_watchdog", mac, "earphone", true)
    } catch (t: Throwable) {
        HashCombiner.logJoined("earphoneBleWatchdog resetCommandChannel failed: ", t.message, "HeadsetSetActivity")
    }
    try {
        IDeviceManager.get().closeGattWhenConnectFail(mac)
    } catch (t: Throwable) {
        HashCombiner.logJoined("earphoneBleWatchdog closeGattWhenConnectFail failed: ", t.message, "HeadsetSetActivity")
    }
    // The event report and retry run whatever the two steps above did.
    BleController.reportConnectionEvent(0, "headset_set_watchdog", mac)
    BleController.startRetry("headset_set_watchdog", true)
}
