/*
 * Stamps a notify-ready state's packet-seen time with the current wall-clock time in milliseconds.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal object MarkNotifyPacketSeenUpdate : Function1<BleTraceLogger.NotifyReadyState, Unit> {

    override fun invoke(notifyState: BleTraceLogger.NotifyReadyState) {
        notifyState.packetSeenAt = System.currentTimeMillis()
    }
}
