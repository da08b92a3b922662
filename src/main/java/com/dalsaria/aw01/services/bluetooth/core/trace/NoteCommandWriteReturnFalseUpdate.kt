/*
 * Counts command writes that returned false for one device. After two such failures close
 * together, it starts an 8000 ms cooldown, removes the device's entry from the shared notify-ready
 * map and sets the caller's triggered flag.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

import kotlin.jvm.internal.Ref

internal class NoteCommandWriteReturnFalseUpdate(
    private val key: String,
    private val normalizedMac: String,
    private val now: Long,
    private val triggered: Ref.BooleanRef,
) : Function2<String, BleTraceLogger.CommandHealthState?, BleTraceLogger.CommandHealthState?> {

    override fun invoke(entryKey: String, existing: BleTraceLogger.CommandHealthState?): BleTraceLogger.CommandHealthState {
        val state = existing?.takeIf { BleTraceLogger.matchesTrackedMac(key, normalizedMac, it.mac) }
            ?: BleTraceLogger.CommandHealthState(mac = normalizedMac)
        // Failures more than 8000 ms apart don't chain: with lastFailureAt 1000 and now 9500, the
        // count is reset before this failure is added.
        if (now - state.lastFailureAt > 8000L) {
            state.consecutiveWriteReturnFalse = 0
        }
        state.lastFailureAt = now
        state.consecutiveWriteReturnFalse += 1
        if (state.consecutiveWriteReturnFalse >= 2) {
            state.consecutiveWriteReturnFalse = 0
            state.cooldownUntilMs = now + 8000L
            BleTraceLogger.notifyReadyStates.remove(key)
            triggered.element = true
        }
        return state
    }
}
