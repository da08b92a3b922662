/*
 * Stamps a notify-ready state's services-discovered time with the current wall-clock time in
 * milliseconds.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal object MarkServicesDiscoveredUpdate : Function1<BleTraceLogger.NotifyReadyState, Unit> {

    override fun invoke(notifyState: BleTraceLogger.NotifyReadyState) {
        notifyState.servicesDiscoveredAt = System.currentTimeMillis()
    }
}
