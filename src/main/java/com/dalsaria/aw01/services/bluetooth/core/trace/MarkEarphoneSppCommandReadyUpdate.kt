/*
 * Marks a notify-ready state as fully ready at one instant by setting all four readiness
 * timestamps to the same supplied time.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal class MarkEarphoneSppCommandReadyUpdate(private val now: Long) : Function1<BleTraceLogger.NotifyReadyState, Unit> {

    override fun invoke(notifyState: BleTraceLogger.NotifyReadyState) {
        notifyState.packetSeenAt = now
        notifyState.notifyReadyAt = now
        notifyState.servicesDiscoveredAt = now
        notifyState.descriptorReadyAt = now
    }
}
