/*
 * Reads the app state off the main thread, then either runs the action or shows a blocking dialog,
 * and always releases the in-flight flag.
 */
package earphone.storage.state

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取应用状态；状态正常时执行 [run]，否则弹出阻断对话框（已显示时不重复弹出）。
 * 结束后清除 [EarphoneStorageActivity.appStateGateInFlight]。
 */
internal suspend fun gateAppState(
    activity: EarphoneStorageActivity,
    run: () -> Unit,
) {
    try {
        // A null state is passed on to the dialog as its second argument, separating a failed read
        // from an abnormal one.
        val state: AppStateValue? = withContext(Dispatchers.IO, AppStateCoroutine(activity))
        // The activity may have stopped during the IO read, so nothing is run or shown then.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || activity.isFinishing) return
        when {
            state == AppStateValue.NORMAL -> run()
            activity.appStateBlockedDialog?.isShowing == true -> return
            else -> activity.showAppStateBlockedDialog(state, state == null)
        }
    } finally {
        // Clearing in finally, under the activity's lock, frees the gate even on exceptions or
        // cancellation.
        synchronized(activity) { activity.appStateGateInFlight = false }
    }
}
