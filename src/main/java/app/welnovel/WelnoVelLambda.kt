/*
 * Routes page callbacks through one class, with the branch fixed by kind at construction; each
 * branch casts the untyped argument to the type it expects, so a wrong argument throws
 * ClassCastException.
 */
package app.welnovel

import app.insets.makeInvisible
import app.insets.uiScope
import app.loadstate.DialogErrorCallback
import app.loadstate.ExtraState
import app.loadstate.MivoViaEvent
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.launch

/**
 * 通话翻译页的回调，按 kind 分发：
 * 0 录音初始化配置，1 会话结束自动保存，2 页面状态错误处理，3 隐藏页面状态视图，其余为返回确认结果。
 */
internal class WelnoVelLambda(private val activity: WelnoVelActivity, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // Sets the recorder to report to the activity's listener and to open a persistent
                // connection and sound recording on init.
                val starrySkyConfiguration = value as StarrySkyConfiguration
                starrySkyConfiguration.listener = activity.mStarrySkyListenerImpl
                starrySkyConfiguration.initPersistentConnection = true
                starrySkyConfiguration.recordType = 2
                starrySkyConfiguration.initSoundRecording = true
            }
            1 -> {
                val reason = value as String
                activity.triggerWelnoVelSessionEndAutoSave(reason)
            }
            2 -> {
                val it = value as MivoViaEvent
                // Clearing the flag first means only the first dialog error after the entry
                // BLE-ready error restarts the entry pipeline; later ones dismiss the ASR error
                // dialog instead.
                if (it is ExtraState && it.data is DialogErrorCallback) {
                    if (activity.entryBleReadyErrorShowing) {
                        activity.entryBleReadyErrorShowing = false
                        activity.uiScope.launch { startEntryPipelineCoroutine(activity) }
                    } else {
                        activity.handleDialogAsrErrorCallbackDismiss()
                    }
                } else if (!activity.suppressPageReloadForEarphoneAsrError) {
                    activity.uiScope.launch { resumeEntryPipelineCoroutine(activity) }
                }
            }
            3 -> {
                activity.mPageStateView.getCurrentPageState()?.layout?.makeInvisible()
            }
            else -> {
                // Result 1 posts a save note ending in teardown and finish unless a save is
                // already running; 2 tears down and finishes; other values do nothing.
                when ((value as Number).toInt()) {
                    1 -> {
                        if (!activity.isWelnoVelSavePipelineBusy()) {
                            activity.postWelnoVelNoteSaveEvent(
                                WelnoVelNote("backConfirmSave", 2, TeardownNavigation.TeardownFinish)
                            )
                        }
                    }
                    2 -> {
                        activity.teardownAndFinish(true)
                    }
                }
            }
        }
    }
}
