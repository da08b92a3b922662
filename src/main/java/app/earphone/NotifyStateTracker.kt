/*
 * Keeps readiness flags and first-ready timestamps for the earphone and case notify channels,
 * mirrors each change to BleTraceLogger and logs it through eventLogger. The on...NotifyReady
 * methods set a flag and report whether it went from false to true, and the mark...Pending methods
 * clear the flag and its timestamp. awaitNotifyCondition polls a caller predicate with bounded
 * retries, and recoverCaseNotify rate-limits case recovery runs. Retry counts and delays take one
 * of two values, chosen by clock at each call.
 */
package app.earphone

import android.bluetooth.BluetoothGatt
import androidx.core.app.BleEventLogger
import app.ble.notify.ResumeLambda
import app.lambda2.LambdaWrapper
import app.tws.ServiceAction
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import kotlinx.coroutines.delay

class NotifyStateTracker(private val eventLogger: BleEventLogger) {
    var earphoneNotifyReady = false
    var earphoneReadyTime = 0L
    var caseNotifyReady = false
    var caseReadyTime = 0L
    var caseRecoverCount = 0
    var lastRecoverTime = 0L
    var earphoneRecoverTime = 0L
    private val clock: () -> Boolean = ServiceAction.PROBE_HARMONY

    suspend fun awaitNotifyCondition(mac: String, predicate: LambdaWrapper): Boolean {
        var attempt = 0
        val retryCount = if (clock.invoke()) 6 else 4
        // With clock false, the predicate gets at most 4 retries after waits of 250, 350, 350 and
        // 350 ms, about 1.3 s in total. With clock true, it gets 6 waits of 800 ms, about 4.8 s.
        while (!predicate.invoke(mac) && attempt < retryCount) {
            attempt++
            eventLogger.logEvent(
                "earphone_notify_wait",
                "pending",
                "earphone",
                mac,
                null,
                attempt,
                null,
                emptyArray()
            )
            delay(
                when {
                    attempt == 1 && clock.invoke() -> 800L
                    attempt == 1 -> 250L
                    clock.invoke() -> 800L
                    else -> 350L
                }
            )
        }
        // The predicate is evaluated again here and once more for the return value, so the result
        // can differ from the check that logged the failure.
        if (!predicate.invoke(mac)) {
            eventLogger.logEvent(
                "earphone_notify_wait",
                "fail",
                "earphone",
                mac,
                null,
                attempt,
                null,
                arrayOf(Pair("reason", "command_not_ready"))
            )
        }
        return predicate.invoke(mac)
    }

    /** Returns true when the case notify state changes from not ready to ready. */
    fun onCaseNotifyReady(gatt: BluetoothGatt?, source: String, mac: String): Boolean {
        val shouldRecover = !caseNotifyReady
        caseNotifyReady = true
        // A successful ready clears the recovery counter that recoverCaseNotify increments.
        caseRecoverCount = 0
        // Keeps the time of the first ready since the last markCaseNotifyPending, which resets it
        // to zero. Repeated ready calls do not move it.
        if (caseReadyTime == 0L) {
            caseReadyTime = System.currentTimeMillis()
        }
        BleTraceLogger.setNotifyReady("case", mac, true)
        if (shouldRecover) {
            eventLogger.logEvent(
                "case_notify_ready",
                "success",
                "case",
                mac,
                gatt,
                null,
                null,
                arrayOf(Pair("source", source))
            )
        }
        return shouldRecover
    }

    /** Returns true when the earphone notify state changes from not ready to ready. */
    fun onEarphoneNotifyReady(gatt: BluetoothGatt?, source: String, mac: String): Boolean {
        val shouldRecover = !earphoneNotifyReady
        earphoneNotifyReady = true
        if (earphoneReadyTime == 0L) {
            earphoneReadyTime = System.currentTimeMillis()
        }
        BleTraceLogger.setNotifyReady("earphone", mac, true)
        // Unlike the case path, earphone ready also clears the reconnect hold and has no recovery
        // counter to reset.
        BleTraceLogger.clearReconnectHold("earphone", mac)
        if (shouldRecover) {
            eventLogger.logEvent(
                "earphone_notify_ready",
                "success",
                "earphone",
                mac,
                gatt,
                null,
                null,
                arrayOf(Pair("source", source))
            )
        }
        return shouldRecover
    }

    fun markEarphoneNotifyPending(reason: String, mac: String) {
        earphoneNotifyReady = false
        earphoneReadyTime = 0L
        BleTraceLogger.setNotifyReady("earphone", mac, false)
        eventLogger.logEvent(
            "earphone_notify_ready",
            "pending",
            "earphone",
            mac,
            null,
            null,
            null,
            arrayOf(Pair("reason", reason))
        )
    }

    fun markCaseNotifyPending(reason: String, mac: String) {
        caseNotifyReady = false
        caseReadyTime = 0L
        BleTraceLogger.setNotifyReady("case", mac, false)
        eventLogger.logEvent(
            "case_notify_ready",
            "pending",
            "case",
            mac,
            null,
            null,
            null,
            arrayOf(Pair("reason", reason))
        )
    }

    fun recoverCaseNotify(
        mac: String,
        gatt: BluetoothGatt?,
        source: String,
        runRecover: ResumeLambda
    ) {
        // Counted before the rate check, so skipped calls also raise caseRecoverCount until the
        // next case ready resets it.
        caseRecoverCount++
        val now = System.currentTimeMillis()
        // lastRecoverTime moves only when a run starts. A run at 0 ms blocks a call at 5000 ms,
        // and the next run can start at 8000 ms. The initial zero lets the first call through.
        if (now - lastRecoverTime < 8000L) {
            eventLogger.logEvent(
                "case_notify_recover",
                "skip",
                "case",
                mac,
                gatt,
                caseRecoverCount,
                null,
                arrayOf(
                    Pair("reason", "rate_limited"),
                    Pair("failure", source)
                )
            )
            return
        }
        lastRecoverTime = now
        eventLogger.logEvent(
            "case_notify_recover",
            "start",
            "case",
            mac,
            gatt,
            caseRecoverCount,
            null,
            arrayOf(
                Pair("reason", "notify_retry_exhausted"),
                Pair("failure", source)
            )
        )
        // Invoked directly after the start event is logged. Skipped calls never reach it.
        runRecover.invoke()
    }

    /**
     * These getters repeat the counts and delays that awaitNotifyCondition uses inline. The Limit
     * and Count pair, and the RetryDelayBase and RetryDelay pair, return identical values.
     */
    fun getWaitRetryLimit(): Int = if (clock.invoke()) 6 else 4

    fun getRetryDelayBase(): Long = if (clock.invoke()) 800L else 350L

    fun getFirstWaitDelay(): Long = if (clock.invoke()) 800L else 250L

    fun getWaitRetryCount(): Int = if (clock.invoke()) 6 else 4

    fun getRetryDelay(): Long = if (clock.invoke()) 800L else 350L
}
