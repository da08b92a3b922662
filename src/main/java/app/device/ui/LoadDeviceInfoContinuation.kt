package app.device.ui

import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lifecycle.LifecycleScopes

/** 加载设备信息 */
private suspend fun EquipmentManagementActivity.loadDeviceInfo() {
    val deviceInfo = IDeviceManager.get().getDeviceInfo(false)
    // Stored before the UI update so that later actions, such as rename, find it non-null.
    this.deviceInfo = deviceInfo
    // Views are touched only on Main, and showSuccess runs after the update has finished.
    withContext(Dispatchers.Main) { EquipmentInfoUpdate(this@loadDeviceInfo, deviceInfo) }
    showSuccess()
    // The two checks are independent, so both requests may run, false first and then true.
    if (LifecycleScopes.needsFirstOtaCheck(IDeviceManager.get())) {
        requestOtaUpdate(deviceInfo, false)
    }
    if (LifecycleScopes.needsSecondOtaCheck(IDeviceManager.get())) {
        requestOtaUpdate(deviceInfo, true)
    }
}
