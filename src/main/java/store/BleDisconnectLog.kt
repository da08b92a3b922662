package store

import app.tws.BleEventTracer

/**
 * Traces each BLE link the TWS manager drops, with why.
 */
class BleDisconnectLog(val tracer: BleEventTracer) {
    fun recordCase(reason: String, mac: String?) {
        tracer.trace(reason, "success", "case", mac)
    }

    fun recordEarphone(reason: String, mac: String?) {
        tracer.trace(reason, "success", "earphone", mac)
    }
}
