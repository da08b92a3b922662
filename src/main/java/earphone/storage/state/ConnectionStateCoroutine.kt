/*
 * Waits one second and checks the connection on the IO dispatcher, then, back on the caller's
 * context, stores the result in the activity's flags and UI and reports it to the view model.
 */
package earphone.storage.state

import androidx.lifecycle.Lifecycle
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 连接状态刷新：在 IO 线程延迟 1 秒后读取是否已连接；Activity 至少处于 STARTED 且未结束时，
 * 更新 Activity 的连接标志与 UI，并通知 ViewModel。
 */
internal suspend fun CoroutineScope.refreshConnectionState(activity: EarphoneStorageActivity) {
    withContext(Dispatchers.IO) { delayedRefresh() }
    val connected = withContext(Dispatchers.IO) { checkConnected() }
    // This check runs only after both suspensions, since the activity may stop or start finishing
    // during the wait.
    if (activity.lifecycle.currentState < Lifecycle.State.STARTED || activity.isFinishing) return
    activity.hasResolvedInitialConnection = true
    activity.isEarphoneConnected = connected
    activity.applyConnectionUi(connected)
    activity.viewModel.processState(WaitingConnectionState(connected))
}
