/*
 * Adapts callbacks from the audio/video translation page to one Function1 class, where the
 * constructor's kind picks the branch to run. Kind 0 fills in a StarrySkyConfiguration. Kinds 1
 * and 2 handle MivoViaEvent load-state events. Kind 3 acts on a numeric dialog choice, and any
 * other kind acts on a Boolean confirm/cancel. Each branch calls back into the activity it was
 * given.
 */
package app.translation2

import androidx.lifecycle.lifecycleScope
import app.lifecycle.LifecycleScopes
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ExtraState
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import kotlinx.coroutines.launch
import app.callrecording.SaveEndAction as SaveCompletionAction
import app.ktx.reloadPageState

class AudioVideoTranslationHandler(
    private val activity: AudioVideoTranslationActivity,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * The cast of p1 depends on the branch. If the argument type does not match the kind, the cast
     * throws ClassCastException.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // starrySkyInit hands this handler with kind 0 to StarrySky.init, and this branch
                // only sets fields on the received configuration.
                val c = p1 as StarrySkyConfiguration
                c.listener = activity.mStarrySkyListenerImpl
                c.initPersistentConnection = true
                c.recordType = 2
                c.initSoundRecording = true
            }

            // Both kinds forward to the typed overload below, which tells kind 1 apart from every
            // other kind.
            1, 2 -> invoke(p1 as MivoViaEvent)

            3 -> {
                // Choice 1 posts nothing while the save pipeline is busy, so a repeated press adds
                // no second save. Any value other than 1 or 2 is ignored.
                when ((p1 as Number).toInt()) {
                    1 -> if (!activity.isAvNoteSavePipelineBusy()) {
                        activity.postAvNoteSaveEvent(
                            AvNoteSaveEvent("backConfirmSave", 2, SaveCompletionAction.TeardownFinish, false, false),
                        )
                    }

                    2 -> activity.teardownAndFinish(true)
                }
            }

            else -> {
                // A value of true sends reason "user_confirm" and false sends "user_cancel".
                val save = p1 as Boolean
                activity.completeLhdcBlockExit(save, if (save) "user_confirm" else "user_cancel")
            }
        }
    }

    operator fun invoke(e: MivoViaEvent) {
        when (kind) {
            1 -> {
                // 错误弹窗回调：入口蓝牙就绪错误时重新走入口流程，否则按 ASR 错误弹窗关闭处理
                if (e is ExtraState && e.data is DialogErrorCallback) {
                    // The flag is cleared before the relaunch. A later DialogErrorCallback then
                    // takes the ASR dismiss path unless something sets the flag again.
                    if (activity.entryBleReadyErrorShowing) {
                        activity.entryBleReadyErrorShowing = false
                        activity.lifecycleScope.launch { activity.runEntryPipelineJob() }
                    } else {
                        activity.handleDialogAsrErrorCallbackDismiss()
                    }
                } else if (!activity.suppressPageReloadForEarphoneAsrError) {
                    activity.lifecycleScope.launch { activity.runEntryPipelineRetryJob() }
                }
            }

            else -> reloadPageState(activity.mPageStateView)
        }
    }
}
