/*
 * Update function that clears the notify-ready state of one tracked device.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class ClearEarphoneSppCommandReadyUpdate(
    private val key: String,
    private val normalizedMac: String,
) : Function2<String, BleTraceLogger.NotifyReadyState?, BleTraceLogger.NotifyReadyState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.NotifyReadyState?): BleTraceLogger.NotifyReadyState? {
        val state = existing
        // A matching state yields null; a missing state or one for another MAC is returned
        // unchanged.
        return if (state != null && BleTraceLogger.matchesTrackedMac(key, normalizedMac, state.mac)) null else state
    }
}
