/*
 * Routes callbacks from the recording activity to one of four behaviours, chosen once by the
 * constructor kind, and acts as a plain (Any?) -> Unit function. invoke casts the untyped payload
 * to the type that kind expects. It then either decides whether to restart the recording session
 * or reload the page state, handles the back-confirm dialog choice, or applies a microphone
 * toggle. All state it reads and writes lives on the activity.
 */
package app.callrecording

import app.loadstate.MivoViaEvent
import app.loadstate.ExtraState
import app.loadstate.DialogErrorCallback
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import app.ktx.reloadPageState

/**
 * 处理 Activity 内的回调，kind 区分类型。
 *
 * kinds: 0=错误弹窗关闭后恢复会话, 1=更新页面状态视图,
 * 2=返回确认弹窗的选择结果, 其他=麦克风开关切换
 */
internal class ActivityEventHandler(
    private val activity: OnlineCallRecordingActivity,
    private val kind: Int
) : (Any?) -> Unit {

    override operator fun invoke(data: Any?) {
        when (kind) {
            // Kinds 0 and 1 both go through handleMivoViaEvent, which branches on kind again; kind
            // 0 requires a non-null payload.
            0 -> handleMivoViaEvent(data!! as MivoViaEvent)
            1 -> handleMivoViaEvent(data as MivoViaEvent)
            2 -> handleKeyEvent(data!! as Int)
            else -> {
                // The field, control view, mic state and tip are all updated from the same flag,
                // so they stay in step.
                val isSelected = data!! as Boolean
                activity.micEnabled = isSelected
                activity.binding.onlineCallRecordControl.setOnlineCallRecordingMicSelected(isSelected)
                activity.setOnlineCallRecordingMicEnabled(isSelected)
                activity.showOnlineCallRecordingMicToggleTip(isSelected)
            }
        }
    }

    private fun handleMivoViaEvent(event: MivoViaEvent) {
        when (kind) {
            0 -> {
                // Anything other than a dialog error callback restarts the session unless the
                // earphone ASR suppress flag is set.
                if (event !is ExtraState) {
                    if (activity.suppressPageReloadForEarphoneAsrError) {
                    } else {
                        CallRecordingSessionManager.ensureSessionStarted(activity)
                    }
                } else {
                    if (event.data !is DialogErrorCallback) {
                        if (activity.suppressPageReloadForEarphoneAsrError) {
                        } else {
                            CallRecordingSessionManager.ensureSessionStarted(activity)
                        }
                    } else if (activity.entryBleReadyErrorShowing) {
                        activity.entryBleReadyErrorShowing = false
                        CallRecordingSessionManager.ensureSessionStarted(activity)
                    } else {
                        activity.handleDialogAsrErrorCallbackDismiss()
                    }
                }
            }
            else -> reloadPageState(activity.mPageStateView)
        }
    }

    private fun handleKeyEvent(key: Int) {
        // Key 1 saves with TeardownFinish as the completion action, key 2 tears down without
        // saving, and any other key is ignored.
        if (key == 1) {
            // A busy save pipeline drops this request rather than queueing a second save.
            if (activity.isOnlineCallSavePipelineBusy()) return
            activity.postOnlineCallNoteSaveEvent(
                OnlineCallNoteSaveEvent(
                    trigger = "backConfirmSave",
                    from = 2,
                    completion = SaveEndAction.TeardownFinish,
                    forceSaveWithoutConfirm = false,
                    silent = false
                )
            )
        } else if (key == 2) {
            activity.teardownAndFinish(true)
        }
    }
}
