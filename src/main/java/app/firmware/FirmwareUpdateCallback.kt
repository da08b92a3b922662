/*
 * Acts as a callback that ignores its value: tag 0 shows the default loading state and reloads
 * data, and any other tag clears confirmDialog.
 */
package app.firmware

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity
import app.loadstate.LoadingDefault

class FirmwareUpdateCallback(
    val activity: FirmwareUpdateActivity,
    val tag: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (tag) {
            0 -> {
                activity.showLoading(LoadingDefault.INSTANCE)
                activity.loadData()
            }
            else -> activity.confirmDialog = null
        }
    }
}
