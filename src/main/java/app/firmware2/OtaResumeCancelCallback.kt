/*
 * Same prompt with the flag inverted: false resumes the OTA, and true cancels it and leaves after
 * a delay.
 */
package app.firmware2

import com.zenderex.atmosphere.headset.IDeviceManager

class OtaResumeCancelCallback(private val viewModel: FirmwareUpdateFragment) : (Boolean) -> Unit {

    override fun invoke(cancel: Boolean) {
        if (!cancel) {
            IDeviceManager.get().resumeOta(if (!viewModel.isCockpit) 1 else 2)
        } else {
            IDeviceManager.get().cancelOta(if (!viewModel.isCockpit) 1 else 2)
            // Only the cancel path exits.
            viewModel.exitAfterDelay(false)
        }
    }

}
