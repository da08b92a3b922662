/*
 * Manages the earphone's BLE GATT session held in ctx.liveTws. onEarphoneBleConnected accepts a
 * GATT, drops a duplicate or replaces a stale one, publishes the state, fires session callbacks
 * and hands off to scheduleNotifyRetry for delayed notify setup. When notify retries run out,
 * recoverNotify either restarts through EarphoneTaskRunnable or releases the BLE link,
 * rate-limited through ctx.notifyReadiness.lastRecoverMs. Both entry points gate on
 * checkGattAllowed first, and all delayed work runs on the UI thread.
 */
package app.ble.notify

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import androidx.appcompat.app.p0_2
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.earphone.EarphoneTaskRunnable
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import text.regex.o_2
import flags.BleFeatureFlags
import unnamed.NotifyTask

class EarphoneGattHandler(
    val ctx: EarphoneContext,
) {
    /**
     * Holds the time of the last non-null GATT accepted. Until the first accept it stays 0, so the
     * first comparison yields a huge gap that is never treated as a duplicate.
     */
    var lastEarphoneGattAcceptedMs = 0L

    /**
     * Acts only when gatt is the very object stored in liveTws for this MAC; otherwise it logs a
     * stale_gatt skip. connection is only logged, as "failure".
     */
    fun recoverNotify(
        gatt: BluetoothGatt?,
        newInstance: String,
        connection: String?,
    ) {
        if (!checkGattAllowed(newInstance)) return
        val event = ctx.liveTws.value ?: return
        // The identity check (===) means a different GATT instance for the same MAC counts as
        // stale.
        if (TextUtils.equals(event.earphoneBleMac, newInstance) && event.earphoneBleGatt === gatt) {
            val readiness = ctx.notifyReadiness
            val currentTimeMillis = System.currentTimeMillis()
            // At most one recovery attempt every 8 seconds.
            if (currentTimeMillis - readiness.lastRecoverMs < 8000L) {
                readiness.trace.i(
                    "earphone_notify_recover",
                    "skip",
                    "earphone",
                    newInstance,
                    gatt,
                    null,
                    null,
                    "reason" to "rate_limited",
                    "failure" to connection,
                )
                return
            }
            // The timestamp is stored before recovery runs, so even a failed recovery blocks the
            // next one. For example, recovery at 10000 blocks a call at 17000 (gap 7000) but not
            // one at 18000.
            readiness.lastRecoverMs = currentTimeMillis
            readiness.trace.i(
                "earphone_notify_recover",
                "pending",
                "earphone",
                newInstance,
                gatt,
                null,
                null,
                "reason" to "notify_retry_exhausted",
                "failure" to connection,
            )
            val bluetoothDevice = event.earphoneBleDevice?.bluetoothDevice
            if (bluetoothDevice != null && gatt != null) {
                // Soft path: the reconnect hold is cleared and the task is posted after retryDelay
                // plus firstWaitDelay, e.g. 1000 + 500 = 1500 ms.
                BleTraceLogger.clearReconnectHold("earphone", newInstance)
                readiness.markPhase("notify_recover_soft", newInstance)
                val task = EarphoneTaskRunnable(this, bluetoothDevice, gatt, 1)
                val delay = readiness.firstWaitDelay
                ThreadUtils.runOnUiThreadDelayed(task, readiness.retryDelay + delay)
                return
            }
            // Hard path, taken when the device or gatt is missing: BLE is released first, then
            // follow-up work is posted 300 ms later.
            ctx.releaseEarphoneBle(newInstance)
            ThreadUtils.runOnUiThreadDelayed(p0_2(14, this, newInstance), 300L)
            return
        }
        ctx.trace.i(
            "earphone_notify_recover",
            "skip",
            "earphone",
            newInstance,
            gatt,
            null,
            null,
            "reason" to "stale_gatt",
            "failure" to connection,
        )
    }

    /**
     * Re-publishes the same state object so observers fire again. Does nothing when em is false or
     * no state exists.
     */
    fun refreshTwsState(em: Boolean) {
        if (!em) return
        val dealer = ctx.liveTws.value ?: return
        ctx.liveTws.setOrPostValue(dealer)
    }

    fun scheduleNotifyRetry(btDevice: BluetoothDevice, gatt: BluetoothGatt?, attempt: Int) {
        // attempt is 0-based. The first try waits firstWaitDelay and later ones wait retryDelay,
        // while the trace shows attempt + 1.
        val delayMs = if (attempt == 0) ctx.notifyReadiness.firstWaitDelay else ctx.notifyReadiness.retryDelay
        ctx.trace.i(
            "earphone_notify_schedule",
            "start",
            "earphone",
            btDevice.address,
            gatt,
            attempt + 1,
            null,
            "delayMs" to delayMs,
        )
        ThreadUtils.runOnUiThreadDelayed(NotifyTask(btDevice, this, gatt, attempt, 2), delayMs)
    }

    fun checkGattAllowed(earphoneBleMac: String): Boolean {
        val state = ctx.liveTws.value
        val btMac = state?.btMac?.let { if (o_2.E0(it)) null else it }
        if (btMac == null) {
            o_2.E0(ServiceHub.devices.getBtMacForEarphoneBleMac(earphoneBleMac))
        }
        // The returned answer comes from BleFeatureFlags.allowEarphoneGatt().
        return BleFeatureFlags.allowEarphoneGatt()
    }

    fun onEarphoneBleConnected(
        bean: DevicesInfoBean,
        event: BluetoothGatt?,
    ) {
        val mac = bean.mac
        if (!checkGattAllowed(mac)) {
            ctx.trace.i(
                "earphone_ble_connected",
                "skip",
                "earphone",
                bean.mac,
                event,
                null,
                null,
                "reason" to "spp_transport_reject_earphone_gatt",
            )
            ctx.releaseEarphoneBle(bean.mac)
            return
        }
        // With no state yet, a fresh TwsDeviceState is filled and published.
        val r = ctx.liveTws.value ?: TwsDeviceState()
        val previous = r.earphoneBleGatt
        val maxItems = r.earphoneBleMac
        val accessor = System.currentTimeMillis()
        // Replacement logic applies only when both GATTs are non-null, differ by identity, and the
        // stored MAC matches the incoming one.
        if (event != null &&
            previous != null &&
            previous !== event &&
            TextUtils.equals(maxItems, bean.mac)
        ) {
            // With the last accept at 1000, a new GATT at 2200 gives 1200 and is ignored, keeping
            // the old one; at 2600 it gives 1600 and the old GATT is closed. A negative gap, from
            // the clock moving back, also falls through to replacement.
            val first = accessor - lastEarphoneGattAcceptedMs
            val data =
                BleTraceLogger.isEarphoneNotifyReady(bean.mac) ||
                    BleTraceLogger.isEarphoneCommandReady(bean.mac)
            // A second GATT within 1.5 s of the last accepted one is treated as a duplicate.
            if (first in 0L..1499L) {
                ctx.trace.i(
                    "earphone_ble_connected",
                    "skip",
                    "earphone",
                    bean.mac,
                    event,
                    null,
                    null,
                    "reason" to "duplicate_gatt",
                    "keptGattHash" to Integer.toHexString(System.identityHashCode(previous)),
                    "ignoredGattHash" to Integer.toHexString(System.identityHashCode(event)),
                    "acceptedAgoMs" to first,
                    "existingReady" to data,
                )
                return
            }
            ctx.trace.i(
                "earphone_ble_connected",
                "pending",
                "earphone",
                bean.mac,
                event,
                null,
                null,
                "reason" to "replace_stale_gatt",
                "oldGattHash" to Integer.toHexString(System.identityHashCode(previous)),
                "newGattHash" to Integer.toHexString(System.identityHashCode(event)),
                "acceptedAgoMs" to first,
                "existingReady" to data,
            )
            // runCatching keeps a throwing disconnect or close from stopping the new GATT being
            // installed. If disconnect throws, close is skipped.
            runCatching {
                previous.disconnect()
                previous.close()
            }
        }
        r.setCurrentEarphoneBleDevice(bean, event)
        if (event != null) {
            // The accept time and reconnect hold are recorded only for a real GATT.
            lastEarphoneGattAcceptedMs = accessor
            BleTraceLogger.holdReconnect("earphone", bean.mac)
        }
        // The state is published before the phase mark and callbacks below.
        ctx.liveTws.setOrPostValue(r)
        ctx.notifyReadiness.markPhase("ble_connected", bean.mac)
        if (event != null) {
            BleTraceLogger.markServicesDiscovered("earphone", bean.mac)
        }
        ctx.trace.i("earphone_ble_connected", "success", "earphone", bean.mac, event, null, null)
        ctx.onEarphoneDisconnected(bean.mac)
        ctx.onEarphoneSessionStarted(bean.mac)
        ctx.onEarphoneReady("earphone_ble_session_started")
        // Without a BluetoothDevice on the bean, no notify attempt is scheduled.
        val bluetoothDevice = bean.bluetoothDevice ?: return
        scheduleNotifyRetry(bluetoothDevice, event, 0)
    }
}
