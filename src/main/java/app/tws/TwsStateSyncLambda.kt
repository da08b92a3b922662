/*
 * Suspending callback that passes each TWS device state straight to
 * BleController.resolveTransport.
 */
package app.tws

import com.galtavo.entity.devices.TwsDeviceState

/**
 * TWS 状态变化时交给 BleController 决定传输通道。
 */
class TwsStateSyncLambda : suspend (TwsDeviceState) -> Unit {
    override suspend fun invoke(p1: TwsDeviceState) {
        BleController.resolveTransport(p1)
    }
}
