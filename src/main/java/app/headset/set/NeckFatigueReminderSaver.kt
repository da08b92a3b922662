/*
 * Saves the neck fatigue reminder on the device. It switches to the main thread before the save to
 * show loading, and again afterwards to handle the result.
 */
package app.headset.set

import app.lifecycle.LifecycleScopes
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Persists the neck fatigue reminder toggle. */
internal suspend fun saveNeckFatigueReminder(
    checked: Boolean,
    activity: HeadsetSetActivity,
    onSaved: () -> Unit
) {
    // When disconnected, a disconnect tip with code 3 is posted and nothing is saved.
    if (!LifecycleScopes.isConnected(IDeviceManager.get())) {
        ThreadUtils.runOnUiThread(DisconnectTipRunnable(activity, 3))
        return
    }
    withContext(Dispatchers.Main) { ShowLoadingJob(activity, null).invokeSuspend(Unit) }
    // A null reply counts as failure.
    val isSuccess = IDeviceManager.get().saveNeckFatigueReminder(checked) == true
    // The result job receives the success flag, the requested state and the onSaved callback.
    withContext(Dispatchers.Main) { ToggleResultJob(isSuccess, onSaved, checked, null).invokeSuspend(Unit) }
}
