/*
 * Builds the VIP user-rights dialog and sends its confirm result to the VIP purchase page. It also
 * starts or resumes StarrySky recording before starting the trial duration in UserRightsManager.
 * showUserRight must run before showDialog: only showUserRight stores the dialog, and showDialog
 * does nothing while it is null. On that page, a "buy" result runs the caller's purchase retry
 * callback, and any other result finishes the activity. The two cost-service methods differ in one
 * way: a "start" type starts a new recording on one and a plain recording on the other. They also
 * read different maximum times from the time limit.
 */
package app.recording2

import android.app.Activity
import android.app.Dialog
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.general.TimeLimit
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.galtavo.transaient.funs.report.UserRightsManager
import app.reflect.CompatUtils
import com.galtavo.entity.event.UserRightsEvent

/**
 * Shows the VIP user-rights dialog for a recording scene.
 */
interface UserRightDialogProvider {
    fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        mode: Int,
        message: ErrorMessage?,
        purchaseRetryCallback: () -> Unit
    ): Dialog
}

/**
 * Builds and shows the VIP user-rights dialog and starts the cost timer
 * of the foreground recording service.
 */
class UserRightDialogHelper : UserRightDialogProvider {
    /**
     * Holds the last dialog built by showUserRight; it is replaced on each call.
     */
    private var dialog: DialogVipUserRightUserUp? = null

    private var retryCallback: (() -> Unit)? = null

    fun showDialog() {
        dialog?.show()
    }

    /**
     * "start" and any unknown type start recording, "retry" continues it, and "ignore" leaves the
     * recorder as it is. In every case the trial duration is then started.
     */
    suspend fun startCosTimeService(activity: Activity, callBillType: String, showUserRight: Boolean) {
        when (callBillType) {
            "start" -> {
                StarrySky.startRecording()
            }
            "retry" -> {
                StarrySky.continueRecording()
            }
            "ignore" -> {}
            else -> {
                StarrySky.startRecording()
            }
        }

        // If the configuration or its timeLimit is null, TimeLimit.MAX_TIME is used as the voice
        // limit.
        val timeLimit = ServiceHub.getConfiguration().global(true)?.timeLimit
        val currentVoiceMaxTime: Int = timeLimit?.getCurrentAucVoiceMaxTime() ?: TimeLimit.MAX_TIME

        UserRightsManager.startTrialDuration(Int.MAX_VALUE, currentVoiceMaxTime)
    }

    /**
     * Differs from startCosTimeService only in that "start" calls startNewRecording and the limit
     * comes from getCurrentVoiceMaxTime.
     */
    suspend fun startVoiceCosService(activity: Activity, callBillType: String, showUserRight: Boolean) {
        when (callBillType) {
            "start" -> {
                StarrySky.startNewRecording()
            }
            "retry" -> {
                StarrySky.continueRecording()
            }
            "ignore" -> {}
            else -> {
                StarrySky.startRecording()
            }
        }

        val timeLimit = ServiceHub.getConfiguration().global(true)?.timeLimit
        val currentVoiceMaxTime: Int = timeLimit?.getCurrentVoiceMaxTime() ?: TimeLimit.MAX_TIME

        UserRightsManager.startTrialDuration(Int.MAX_VALUE, currentVoiceMaxTime)
    }

    /**
     * The router reports the page's outcome as a string; only "buy" counts as a purchase, and any
     * other value runs finishCallback.
     */
    fun openVip(activity: Activity, onLeftButton: ((UserRightsEvent) -> Unit)?, purchaseRetryCallback: () -> Unit, finishCallback: () -> Unit) {
        ServiceHub.getRouter().startVip(activity, "3", null) { _, result ->
            if (result == "buy") {
                retryCallback = purchaseRetryCallback
                purchaseRetryCallback()
            } else {
                finishCallback()
            }
        }
    }

    override fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        mode: Int,
        message: ErrorMessage?,
        purchaseRetryCallback: () -> Unit
    ): Dialog {
        // Both shown dialogs call this with buy set to 1 and their confirm flag. A true flag opens
        // the VIP page, and a false flag finishes the activity.
        val callback: (Int, Activity?, Boolean) -> Unit = { buy, _, configureMind ->
            when {
                buy == 2 -> {
                    activity.finish()
                }

                configureMind -> {
                    openVip(activity = activity, onLeftButton = null, purchaseRetryCallback = purchaseRetryCallback, finishCallback = {
                        activity.finish()
                    })
                }

                else -> {
                    activity.finish()
                }
            }
        }

        // The AiDH scene gets a dialog built from string resources with an empty description.
        // Every other scene uses the factory, which is given the mode and error message.
        val dialog: DialogVipUserRightUserUp = if (mSceneType is SceneType.AiDH) {
            DialogVipUserRightUserUp(activity, title = CompatUtils.getStringRes(com.galtavo.string.R.string.todays_experience_count_has_been_used_up_04e3e7), subtitle = CompatUtils.getStringRes(com.galtavo.string.R.string.unlimited_ai_conversations_with_members_8919d9), desc = "", cancelTitle = CompatUtils.getStringRes(com.galtavo.string.R.string.cancel), okTitle = CompatUtils.getStringRes(com.galtavo.string.R.string.buy_now_5fd2f9), callback = { confirmed -> callback(1, activity, confirmed) })
        } else {
            DialogVipUserRightUserUp.createVipUpgradeDialog(activity, mSceneType, mode, message, callback = { confirmed -> callback(1, activity, confirmed) })
        }
        // Stored so that a later showDialog call can show this same dialog.
        this.dialog = dialog
        return dialog
    }
}
