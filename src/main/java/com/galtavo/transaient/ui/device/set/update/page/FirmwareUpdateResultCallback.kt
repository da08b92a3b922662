/*
 * Drives the screen that shows how a firmware update ended. The layout id is handed to the base
 * class and the view is bound once it is created. Each attach then reads a boolean from the bundle
 * and fills the image, title and subtitle with success or failure content.
 */
package com.galtavo.transaient.ui.device.set.update.page

import android.content.Context
import android.os.Bundle
import android.view.View
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.databinding.LayoutFirmwareUpdateResultBinding
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.showToast
import com.zenderex.gamma.callback.c

class FirmwareUpdateResultCallback : c() {

    /**
     * Stays null until onViewCreate binds the view, and onAttach changes nothing while it is null.
     */
    private var mBinding: LayoutFirmwareUpdateResultBinding? = null

    override fun onCreateView(): Int = R.layout.layout_firmware_update_result

    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        mBinding = LayoutFirmwareUpdateResultBinding.bind(view)
    }


    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        // A null bundle or a missing "result" key counts as failure, so the error content is
        // shown.
        val result = bundle?.getBoolean("result") ?: false
        mBinding?.let { binding ->
            if (result) {
                binding.layoutFirmwareUpdateResultImage.setImageDrawable(getDrawable(R.drawable.icon_firmware_update_success))
                binding.layoutFirmwareUpdateResultTitle.text = TranslateExt.getTranslate(string.firmware_upgrade_successful_35049e)
                binding.layoutFirmwareUpdateResultSubtitle.text = TranslateExt.getTranslate(string.texts_the_device_has_been_updated_to_the_latest_version_4235f4)
                // Only the success branch shows a toast asking the user to reconnect. On failure
                // that advice is in the subtitle instead.
                showToast(TranslateExt.getTranslate(string.please_reconnect_the_device_0d2064))
            } else {
                binding.layoutFirmwareUpdateResultImage.setImageDrawable(getDrawable(R.drawable.icon_firmware_update_error2))
                binding.layoutFirmwareUpdateResultTitle.text = TranslateExt.getTranslate(string.upgrade_failed_4ae2f0)
                binding.layoutFirmwareUpdateResultSubtitle.text = TranslateExt.getTranslate(string.try_upgrading_after_reconnecting_your_device_e292ee)
            }
        }
    }
}
