/*
 * Handles a yes/no OTA prompt: true resumes the update, false cancels it and then leaves the
 * fragment after a delay.
 */
package app.firmware2

import com.zenderex.atmosphere.headset.IDeviceManager

class OtaCancelResumeCallback(private val viewModel: FirmwareUpdateFragment) : (Boolean) -> Unit {

    override fun invoke(resume: Boolean) {
        if (resume) {
            // The target is 1 unless isCockpit, then 2.
            IDeviceManager.get().resumeOta(if (!viewModel.isCockpit) 1 else 2)
        } else {
            IDeviceManager.get().cancelOta(if (!viewModel.isCockpit) 1 else 2)
            viewModel.exitAfterDelay(false)
        }
    }

}
