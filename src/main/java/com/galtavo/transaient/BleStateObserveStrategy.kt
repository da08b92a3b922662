package com.galtavo.transaient

import android.content.Context
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.utils.DeviceColorManager
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * What the app does on every change of the earbuds' state: with any part connected the user's
 * info is refreshed (the rights depend on the earbuds); a connected classic device takes the
 * colour saved for it, and without one the device manager's data is cleared.
 */
object BleStateObserveStrategy {
    @JvmStatic
    fun onBleStateChanged(context: Context, state: TwsDeviceState) {
        if (state.isBtConnected || state.isCaseBleConnected()) {
            ServiceHub.getUser().refreshUserInfo()
        }
        if (state.isBtConnected) {
            DeviceColorManager.connectDevice(state.btMac)
        } else {
            IDeviceManager.get().clear()
        }
    }
}
