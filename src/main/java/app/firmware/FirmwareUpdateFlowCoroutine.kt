package app.firmware

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine: shows a loading dialog on the main thread, resets the load state and
 * fetches the update info, then dismisses the loading dialog on the main thread.
 */
class FirmwareUpdateFlowCoroutine(private val activity: FirmwareUpdateActivity) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            ShowLoadingDialogCoroutine(activity).run()
        }
        // Runs off Main. dismissLoading is reached only if fetchUpdateInfo returns, so the dialog
        // stays up on an exception.
        activity.loadState = 0
        activity.fetchUpdateInfo()
        withContext(Dispatchers.Main) {
            DismissLoading(2, null).invokeSuspend(Unit)
        }
    }
}
