package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import kotlinx.coroutines.launch
import util.LifecycleHelper

/**
 * 转发给 Activity 的回调 Lambda：根据 kind 调用 Activity 上对应方法或向其 ViewModel 发送事件。
 */
internal class ActivityCallbackLambda(
    private val activity: EarphoneStorageActivity,
    private val kind: Int,
) : Function1<Any, Unit> {
    /**
     * arg must be a Boolean for kinds 1, 3, 6 and the default, and a String for kinds 4 and 5.
     * Otherwise the cast throws. Kinds 0 and 2 ignore it.
     */
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                LifecycleHelper.prepare(activity)
                LifecycleHelper.scope(activity).launch { refreshConnectionState(activity) }
            }
            1 -> activity.viewModel.processState(ConnectionRefreshed(arg as Boolean))
            // Schedules an immediate refresh whose result returns through kind 1.
            2 -> activity.scheduleConnectionRefresh(0L, true, ActivityCallbackLambda(activity, 1))
            3 -> if (arg as Boolean) {
                activity.viewModel.processState(DialogConfirmed)
                // Finishes only after the confirmation event is sent. A false answer does nothing.
                activity.finish()
            }
            4 -> activity.viewModel.processState(RowSelected(arg as String))
            5 -> activity.handleRowActionClick(arg as String)
            6 -> if (arg as Boolean) {
                activity.viewModel.processState(DialogConfirmed)
            }
            else -> if (arg as Boolean) {
                activity.viewModel.processState(ActionConfirmed)
            }
        }
    }
}
