/*
 * Supplies the current TWS device state by calling BleController.getTwsState on every call, with
 * no caching.
 */
package app.earphone.download

import app.tws.BleController
import com.galtavo.entity.devices.TwsDeviceState

internal object SessionSupplier : () -> TwsDeviceState {
    override fun invoke(): TwsDeviceState {
        return BleController.getTwsState()
    }
}
