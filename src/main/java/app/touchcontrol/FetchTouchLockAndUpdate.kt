/*
 * Reads the touch-lock state from the device manager in the caller's coroutine context, then
 * mirrors it onto the dialog's lock switch on the main thread.
 */
package app.touchcontrol

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TouchSettingDialog.fetchTouchLockAndUpdate() {
    val info = IDeviceManager.get().getTouchLock()
    withContext(Dispatchers.Main) {
        val isLock = (info as EarphoneKeyeventStatePackInfo).isClose
        // The switch's selected state copies the packet's isClose flag directly.
        binding.ivTouchLockSwitch.isSelected = isLock
    }
}
