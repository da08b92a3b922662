/*
 * Wraps fixed TWS state queries as no-argument functions and exposes them as companion constants
 * chosen by kind. Kinds 0 to 2 return the current TWS device state and kind 3 returns its earphone
 * BLE MAC. Any other kind flags the earphone info for a forced live read and returns Unit.
 */
package headset.state

import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.HeadsetServices
import app.tws.BleController

class CabStateSupplier(private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> getDeviceState()
        1 -> getDeviceState()
        2 -> getDeviceState()
        3 -> BleController.getTwsState().earphoneBleMac
        else -> {
            HeadsetServices.general.markForceLiveEarphoneInfoRead()
            Unit
        }
    }

    /**
     * Every branch returns the same BleController state; kind only selects which branch does so.
     */
    private fun getDeviceState(): TwsDeviceState? = when (kind) {
        0 -> {
            BleController.getTwsState()
        }

        1 -> {
            BleController.getTwsState()
        }

        else -> {
            BleController.getTwsState()
        }
    }

    companion object {

        @JvmField
        val FIRST_DEVICE_STATE = CabStateSupplier(0)

        @JvmField
        val SECOND_DEVICE_STATE = CabStateSupplier(1)

        @JvmField
        val THIRD_DEVICE_STATE = CabStateSupplier(2)

        @JvmField
        val EARPHONE_BLE_MAC = CabStateSupplier(3)

        @JvmField
        val MARK_EARPHONE_INFO_READ = CabStateSupplier(4)
    }
}
