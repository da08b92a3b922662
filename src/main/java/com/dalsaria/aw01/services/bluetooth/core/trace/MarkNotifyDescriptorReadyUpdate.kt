/*
 * Stamps a notify-ready state's descriptor-ready time with the current wall-clock time in
 * milliseconds.
 */
package com.dalsaria.aw01.services.bluetooth.core.trace

internal object MarkNotifyDescriptorReadyUpdate : Function1<BleTraceLogger.NotifyReadyState, Unit> {

    override fun invoke(notifyState: BleTraceLogger.NotifyReadyState) {
        notifyState.descriptorReadyAt = System.currentTimeMillis()
    }
}
