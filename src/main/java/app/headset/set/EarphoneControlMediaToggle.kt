/*
 * Applies the earphone media-control switch: it checks the connection, shows a loading dialog on
 * the main thread, writes the new state to the device, then reports the outcome on the main
 * thread.
 */
package app.headset.set

import app.lifecycle.LifecycleScopes
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun earphoneControlMediaToggle(isChecked: Boolean, activity: HeadsetSetActivity, action: () -> Unit) {
    val device = LifecycleScopes.isConnected(IDeviceManager.get())
    // When disconnected, only the tip is posted; the dialog, the device write and the result step
    // are all skipped.
    if (!device) {
        ThreadUtils.runOnUiThread(DisconnectTipRunnable(activity, 0))
        return
    }
    withContext(Dispatchers.Main) { LoadingDialogCoroutine(activity, null).invokeSuspend(Unit) }
    val success = IDeviceManager.get().setEarphoneControlMediaOpen(isChecked) == true
    withContext(Dispatchers.Main) { OperationResultCoroutine(success, action, isChecked, null).invokeSuspend(Unit) }
}
