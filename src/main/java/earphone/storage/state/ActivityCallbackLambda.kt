/*
 * Dispatches a one-argument callback to the storage activity by a kind fixed at construction.
 * Kinds 0, 2 and 5 call activity methods, and the other kinds send view-model intents. Kinds 3, 6
 * and any unlisted value act only when the Boolean argument is true.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity

/**
 * 转发给 Activity 的回调 Lambda：根据 kind 调用 Activity 上对应方法或向其 ViewModel 发送事件。
 */
class ActivityCallbackLambda(
    private val activity: EarphoneStorageActivity,
    private val kind: Int,
) : Function1<Any, Unit> {
    override fun invoke(arg: Any) {
        when (kind) {
            0 -> activity.scheduleConnectionRefresh()
            1 -> activity.viewModel.handleIntent(RetryLoadByConnectionState(arg as Boolean))
            // The refresh result is passed on through a kind 1 lambda, so it ends up as a
            // RetryLoadByConnectionState intent.
            2 -> activity.scheduleConnectionRefresh(0L, true) { ActivityCallbackLambda(activity, 1).invoke(it as Boolean) }
            3 -> if (arg as Boolean) {
                activity.viewModel.handleIntent(CancelAllDownloads.INSTANCE)
                activity.finish()
            }
            4 -> activity.viewModel.handleIntent(ToggleSelection(arg as String))
            5 -> activity.handleRowActionClick(arg as String)
            6 -> if (arg as Boolean) {
                activity.viewModel.handleIntent(CancelAllDownloads.INSTANCE)
            }
            else -> if (arg as Boolean) {
                activity.viewModel.handleIntent(DeleteSelectedEvent.INSTANCE)
            }
        }
    }
}
