/*
 * Records when notifications became ready for one device, updating the matching state in place or
 * creating a new one.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class SetNotifyReadyUpdate(
    private val key: String,
    private val normalizedMac: String,
    private val now: Long,
) : Function2<String, BleTraceLogger.NotifyReadyState?, BleTraceLogger.NotifyReadyState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.NotifyReadyState?): BleTraceLogger.NotifyReadyState? {
        val state = if (existing != null && BleTraceLogger.matchesTrackedMac(key, normalizedMac, existing.mac)) {
            existing.apply { notifyReadyAt = now }
        } else {
            // A non-matching entry is replaced, not edited, so none of its other timestamps carry
            // over.
            BleTraceLogger.NotifyReadyState(normalizedMac, now)
        }
        return state
    }
}
