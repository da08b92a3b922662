/*
 * Saves the headset drop detection switch: when the device is disconnected it posts a tip on the
 * UI thread and returns; otherwise it shows loading on main, saves in the caller's context, then
 * reports the result on main.
 */
package app.headset.set

import app.lifecycle.LifecycleScopes
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun headsetDropCoroutine(
    isChecked: Boolean,
    activity: HeadsetSetActivity,
    setCheckedSilently: () -> Unit,
) {
    // Only save while the headset is connected.
    val connected = LifecycleScopes.isConnected(IDeviceManager.get())
    if (!connected) {
        ThreadUtils.runOnUiThread(DisconnectTipRunnable(activity, 2))
        return
    }
    withContext(Dispatchers.Main) {
        ShowLoadingCoroutineB(activity, null).invokeSuspend(Unit)
    }
    // A null reply counts as failure, since only true passes the check.
    val result = IDeviceManager.get().saveHeadsetDropDetection(isChecked) == true
    withContext(Dispatchers.Main) {
        OperationResultCoroutineB(result, setCheckedSilently, isChecked, null).invokeSuspend(Unit)
    }
}
