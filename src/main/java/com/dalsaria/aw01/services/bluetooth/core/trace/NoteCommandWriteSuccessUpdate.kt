/*
 * Resets one device's command health after a successful write, clearing the failure count, the
 * cooldown and the last-failure time.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class NoteCommandWriteSuccessUpdate(
    private val key: String,
    private val normalizedMac: String,
) : Function2<String, BleTraceLogger.CommandHealthState?, BleTraceLogger.CommandHealthState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.CommandHealthState?): BleTraceLogger.CommandHealthState {
        // A missing state, or one whose MAC doesn't match, is replaced by a new state for
        // normalizedMac before the reset.
        val state = existing?.takeIf { BleTraceLogger.matchesTrackedMac(key, normalizedMac, it.mac) }
            ?: BleTraceLogger.CommandHealthState(mac = normalizedMac)
        state.consecutiveWriteReturnFalse = 0
        state.cooldownUntilMs = 0L
        state.lastFailureAt = 0L
        return state
    }
}
