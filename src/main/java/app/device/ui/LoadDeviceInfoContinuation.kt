/*
 * Fetches headset device info, stores it on the activity, applies it to the screen on the main
 * thread and then requests OTA checks for each connected part.
 */
package app.device.ui

import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.galtavo.entity.devices.HeadsetDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载设备信息 */
suspend fun EquipmentManagementActivity.loadDeviceInfo() {
    // Throws ClassCastException if the manager returns any other kind of device info.
    val deviceInfo = IDeviceManager.get().getDeviceInfo(false) as HeadsetDeviceInfo
    this.deviceInfo = deviceInfo
    // withContext suspends until EquipmentInfoUpdate finishes, so showSuccess runs only after the
    // screen has been filled in.
    withContext(Dispatchers.Main, EquipmentInfoUpdate(this@loadDeviceInfo, deviceInfo, null) as suspend CoroutineScope.() -> Unit)
    showSuccess()
    // The two checks are independent: with both parts connected, two requests are made, first with
    // false for the earphone, then with true for the cab.
    if (IDeviceManager.get().isEarphoneConnected()) {
        requestOtaUpdate(deviceInfo, false)
    }
    if (IDeviceManager.get().isCabConnected()) {
        requestOtaUpdate(deviceInfo, true)
    }
}
