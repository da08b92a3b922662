/*
 * Maps a kind number to one of the recording page's actions, so a single class can stand in for
 * several parameterless callbacks.
 */
package app.callrecording

import app.error.RequestHelper
import app.ktx.lifecycleScopeOf
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * OnlineCallRecordingActivity 的无参回调，kind 区分分支：
 * 0 保存数据，1 展示录制异常页，2 切换麦克风，3 启动协程任务，其余为停止按钮。
 */
class OnlineCallActions(
    private val activity: OnlineCallRecordingActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // Kind 0 defers to ActivityRunnable with action 1, which calls saveData(true) on the
            // UI thread.
            0 -> activity.runOnUiThread(ActivityRunnable(activity, 1))
            1 -> activity.showExPage(
                app.loadstate.DialogErrorCallback(
                    CompatUtils.getStringRes(R.string.recording_exception_e38a8b)
                )
            )
            2 -> {
                // The mic flag is flipped first. The new value is then pushed to the control
                // panel, the recorder setting, the settings dialog switch when that dialog exists,
                // and a tip, which keeps them all in agreement.
                val enabled = !activity.micEnabled
                activity.micEnabled = enabled
                activity.binding.controlPanel.setOnlineCallRecordingMicSelected(enabled)
                activity.setOnlineCallRecordingMicEnabled(enabled)
                activity.mSettingDialog?.binding?.micSwitch?.setSelectState(enabled)
                activity.showOnlineCallRecordingMicToggleTip(enabled)
            }
            // Runs NotificationBarCoroutine in the activity's lifecycle scope.
            3 -> RequestHelper.launchDefault(
                lifecycleScopeOf(activity),
                NotificationBarCoroutine(activity),
            )
            else -> if (activity.sessionReady) {
                // The stop button does nothing until the session is ready. After that it posts a
                // save event whose end action opens the note detail once teardown is done.
                activity.postOnlineCallNoteSaveEvent(
                    OnlineCallNoteSaveEvent(
                        "stopButton",
                        1,
                        SaveEndAction.NavigateDetailAfterTeardown,
                        true,
                        false,
                    ),
                )
            }
        }
    }
}
