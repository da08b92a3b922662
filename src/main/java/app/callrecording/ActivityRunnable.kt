/*
 * Wraps one of two page save calls in a Runnable so it can be posted to a thread.
 * OnlineCallActions posts action 1 to the UI thread.
 */
package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * OnlineCallRecordingActivity 的 Runnable，action 区分分支：
 * 0 调用页面的静态处理方法，其余保存数据。
 */
class ActivityRunnable(
    private val activity: OnlineCallRecordingActivity,
    private val action: Int,
) : Runnable {
    override fun run() {
        when (action) {
            0 -> OnlineCallRecordingActivity.saveDataFromBluetoothDisconnect(activity)
            else -> activity.saveData(true)
        }
    }
}
