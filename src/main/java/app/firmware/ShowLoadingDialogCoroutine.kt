/*
 * Shows the loading dialog with the check-update message.
 */
package app.firmware

import com.galtavo.string.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import app.reflect.CompatUtils

/**
 * Coroutine: shows a [com.zenderex.loading.dialog.LoadingDialog] with the
 * check-update message on the firmware update activity.
 */
class ShowLoadingDialogCoroutine(private val activity: FirmwareUpdateActivity) {

    suspend fun run() {
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).also { dialog ->
            (dialog.dialog as BaseLoadingDialog).setMessage(CompatUtils.getStringRes(R.string.check_update))
            // run never suspends, so the dialog is shown on the caller's thread;
            // FirmwareUpdateFlowCoroutine calls it inside withContext(Dispatchers.Main).
            dialog.show()
        }
    }
}
