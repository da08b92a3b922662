package app.firmware

import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine: fetches device info via [IDeviceManager], shows it on the main thread,
 * hands it to the firmware update activity, then finishes on the main thread.
 */
class FirmwareDeviceInfoCoroutine(private val activity: FirmwareUpdateActivity) {

    /**
     * The device query and updateFirmware run on the caller's dispatcher. Only the two UI steps
     * switch to Main. The version is shown before the update starts. Success is shown only if
     * updateFirmware returns.
     */
    suspend fun run() {
        val deviceInfo: HeadsetDeviceInfo = IDeviceManager.Companion.get().getDeviceInfo(false) as HeadsetDeviceInfo

        withContext(Dispatchers.Main) {
            ShowHeadsetVersion(activity, deviceInfo, null).invokeSuspend(Unit)
        }

        FirmwareUpdateActivity.Companion.updateFirmware(activity, deviceInfo)
        withContext(Dispatchers.Main) {
            ShowSuccess(activity, null).invokeSuspend(Unit)
        }
    }
}
