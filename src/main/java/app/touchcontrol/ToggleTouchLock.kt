/*
 * Flips the touch lock by sending the inverse of the switch's current selected state to the device
 * manager, then shows a toast with the result on the main thread.
 */
package app.touchcontrol

import app.insets.showToast
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.device.set.control.TouchSettingDialog
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TouchSettingDialog.toggleTouchLock() {
    val isOpen = binding.ivTouchLockSwitch.isSelected
    val result = IDeviceManager.get().setTouchLock(!isOpen)
    withContext(Dispatchers.Main) {
        // A null result is treated like false, and the switch changes only after the device
        // confirms.
        if (result == true) {
            showToast(CompatUtils.getStringRes(if (!isOpen) R.string.touch_lock_has_been_turned_on_touch_lock_has_been_740bba else R.string.touch_lock_has_been_turned_off_touch_settings_failed_bc1d29))
            binding.ivTouchLockSwitch.isSelected = !isOpen
        } else
         showToast(CompatUtils.getStringRes(R.string.touch_settings_failed_2aa5c5))
    }
}
