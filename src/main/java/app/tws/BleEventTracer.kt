package app.tws

import android.bluetooth.BluetoothGatt
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger

/**
 * The TWS manager's trace: each record goes to [BleTraceLogger] under [tag], at a level picked from
 * its status (fail and error as errors, skip and pending as warnings, the rest as info).
 */
class BleEventTracer(val tag: String, val kind: Int) {

    fun trace(stage: String, status: String, role: String?, mac: String?, vararg extras: Pair<String, Any?>) {
        when (status) {
            "fail", "error" -> BleTraceLogger.e(tag, stage, status, role, mac, null, null, null, null, *extras)
            "skip", "pending" -> BleTraceLogger.w(tag, stage, status, role, mac, null, null, null, null, *extras)
            else -> BleTraceLogger.i(tag, stage, status, role, mac, null, null, null, null, *extras)
        }
    }

    fun i(
        stage: String, status: String, role: String?, mac: String?, gatt: BluetoothGatt?, requestId: String?,
        attempt: Int?, vararg extras: Pair<String, Any?>
    ) {
        BleTraceLogger.i(tag, stage, status, role, mac, gatt, requestId, attempt, null, *extras)
    }
}
