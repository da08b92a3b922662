/*
 * Update function that sets a reconnect hold deadline for one tracked device, reusing the matching
 * state or starting a fresh one.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class HoldReconnectUpdate(
    private val key: String,
    private val normalizedMac: String,
    private val untilMs: Long,
) : Function2<String, BleTraceLogger.ReconnectHoldState?, BleTraceLogger.ReconnectHoldState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.ReconnectHoldState?): BleTraceLogger.ReconnectHoldState? {
        // The returned state always has holdUntilMs set to untilMs; a missing or non-matching
        // state is replaced by a new one for normalizedMac.
        val state = existing?.takeIf { BleTraceLogger.matchesTrackedMac(key, normalizedMac, it.mac) }
            ?.apply { holdUntilMs = untilMs }
            ?: BleTraceLogger.ReconnectHoldState(normalizedMac, untilMs)
        return state
    }
}
