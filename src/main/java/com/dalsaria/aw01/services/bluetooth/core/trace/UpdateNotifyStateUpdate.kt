/*
 * Applies the supplied updater to one device's notify-ready state. It first creates a fresh state
 * for normalizedMac when none exists or the stored MAC does not match.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class UpdateNotifyStateUpdate(
    private val key: String,
    private val normalizedMac: String,
    private val updater: Function1<BleTraceLogger.NotifyReadyState, Unit>,
) : Function2<String, BleTraceLogger.NotifyReadyState?, BleTraceLogger.NotifyReadyState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.NotifyReadyState?): BleTraceLogger.NotifyReadyState {
        val state = existing?.takeIf { BleTraceLogger.matchesTrackedMac(key, normalizedMac, it.mac) }
            ?: BleTraceLogger.NotifyReadyState(mac = normalizedMac)
        // The same object is mutated and then returned, so the result is never null.
        updater.invoke(state)
        return state
    }
}
