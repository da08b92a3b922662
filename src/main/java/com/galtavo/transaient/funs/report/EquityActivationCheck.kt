/*
 * Handles recording start and the VIP paywall for user rights. The two transcription methods pick
 * a StarrySky recording action from a state string, then start a trial duration limited by the
 * configured maximum time. showUserRight builds the purchase dialog and stores it in
 * mDialogUserRightUsedUp. startVip, repeatDisplayUserRight and dismissUserRightDialog then act on
 * that stored dialog. setUserRightListener must be called before the user declines, or a decline
 * in scenes 2 and 3 finishes the activity.
 */
package com.galtavo.transaient.funs.report

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.general.TimeLimit
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp
import com.zenderex.atmosphere.router.link.LinkBuilder
import app.reflect.CompatUtils

class EquityActivationCheck : IEquityActivationCheck {

    /**
     * Holds the dialog from the latest showUserRight call. It is null before the first call and
     * after clearUserRightState.
     */
    var mDialogUserRightUsedUp: DialogVipUserRightUserUp? = null
    /**
     * Called when the user declines the dialog in scene 2 or 3.
     */
    private var mUserRightListener: (() -> Unit)? = null

    /**
     * "ignore" skips recording control and only starts the trial. "retry" continues the recording,
     * "start" begins a new one, and any other value calls startRecording.
     */
    override suspend fun startTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        if (!TextUtils.equals(state, "ignore")) {
            if (TextUtils.equals(state, "retry")) {
                StarrySky.continueRecording()
            } else if (TextUtils.equals(state, "start")) {
                StarrySky.startNewRecording()
            } else {
                StarrySky.startRecording()
            }
        }
        // Uses the voice maximum time from the global configuration, or TimeLimit.MAX_TIME when
        // the configuration or its timeLimit is null.
        UserRightsManager.startTrialDuration(
            Int.MAX_VALUE, ServiceHub.getConfiguration().global(true)?.timeLimit?.getCurrentVoiceMaxTime() ?: TimeLimit.MAX_TIME
        )
    }

    /**
     * Has no "start" branch, so "start" falls through to startRecording. The limit comes from the
     * AUC voice maximum time.
     */
    override suspend fun startOfflineTranscription(activity: Activity, state: String, haveYouTriedItBefore: Boolean) {
        if (!TextUtils.equals(state, "ignore")) {
            if (TextUtils.equals(state, "retry")) {
                StarrySky.continueRecording()
            } else {
                StarrySky.startRecording()
            }
        }
        UserRightsManager.startTrialDuration(
            Int.MAX_VALUE,
            ServiceHub.getConfiguration().global(true)?.timeLimit?.getCurrentAucVoiceMaxTime() ?: TimeLimit.MAX_TIME
        )
    }

    override suspend fun startAiChat(activity: Activity, haveYouTriedItBefore: Boolean) {
    }

    override suspend fun startLanguageTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
    }

    override suspend fun startVoiceTranslation(activity: Activity, haveYouTriedItBefore: Boolean) {
    }

    override suspend fun startMivoVia(activity: Activity, haveYouTriedItBefore: Boolean) {
    }

    override suspend fun startAiChatScene(activity: Activity, haveYouTriedItBefore: Boolean) {
    }

    override fun startVip(
        activity: Activity,
        linkBuilderCallback: (LinkBuilder.() -> Unit)?,
        purchaseRetryCallback: () -> Unit,
        finishCallback: () -> Unit
    ) {

        // Passes the fixed value "3" to the router. On success, a showing paywall is dismissed
        // before the retry callback runs. On failure, only finishCallback runs.
        ServiceHub.getRouter().startVip(activity, "3", linkBuilderCallback) { success, errorMsg ->
            if (success) {
                if (mDialogUserRightUsedUp != null && mDialogUserRightUsedUp?.isShowing == true) {
                    mDialogUserRightUsedUp?.dismiss()
                }
                purchaseRetryCallback.invoke()
            } else {
                finishCallback.invoke()
            }
        }
    }

    override fun setUserRightListener(callBack: () -> Unit) {
        this.mUserRightListener = callBack
    }

    /**
     * Does nothing until showUserRight has stored a dialog, or after clearUserRightState.
     */
    override fun repeatDisplayUserRight() {
        if (mDialogUserRightUsedUp != null) {
            mDialogUserRightUsedUp?.show()
        }

    }

    override fun dismissUserRightDialog() {
        if (mDialogUserRightUsedUp?.isShowing == true) {
            mDialogUserRightUsedUp?.dismiss()
        }
    }

    /**
     * After this, repeatDisplayUserRight does nothing and a decline in any scene finishes the
     * activity.
     */
    override fun clearUserRightState() {
        mDialogUserRightUsedUp = null
        mUserRightListener = null
    }

    override fun showUserRight(
        activity: Activity,
        mSceneType: SceneType,
        scene: Int,
        message: ErrorMessage?,
        purchaseRetryCallback: () -> Unit
    ): Dialog {
        val dialog: DialogVipUserRightUserUp
        // When b is true, the VIP page opens with select_item set to "1" for VIP users and "0"
        // otherwise. If the purchase fails, the stored dialog is read at that moment and shown
        // again; if state was cleared, the activity finishes instead.
        val callback: (Boolean) -> Unit = { b ->
            if (b) {
                startVip(activity, {
                    jumpConfig?.addParameter(
                        "select_item", if (ServiceHub.getUser().isVipUser) "1" else "0"
                    )
                }, purchaseRetryCallback, {
                    if (mDialogUserRightUsedUp != null) {
                        mDialogUserRightUsedUp?.show()
                    } else {
                        activity.finish()
                    }
                })
            } else {
                // In scenes 3 and 2, a decline goes to the listener when one is set. In every
                // other scene, it finishes the activity.
                if (scene == 3 || scene == 2) {
                    if (mUserRightListener != null) {
                        mUserRightListener?.invoke()
                    } else {
                        activity.finish()
                    }
                } else {
                    activity.finish()
                }
            }
        }

        // The AiDH scene uses fixed strings and an empty desc; every other scene delegates to
        // createVipUpgradeDialog. In both cases the new dialog replaces the stored one without
        // dismissing it.
        if (mSceneType is SceneType.AiDH) {
            dialog = DialogVipUserRightUserUp(activity, title = CompatUtils.getStringRes(com.galtavo.string.R.string.todays_experience_count_has_been_used_up_04e3e7), subtitle = CompatUtils.getStringRes(com.galtavo.string.R.string.unlimited_ai_conversations_with_members_8919d9), desc = "", cancelTitle = CompatUtils.getStringRes(com.galtavo.string.R.string.cancel), okTitle = CompatUtils.getStringRes(com.galtavo.string.R.string.buy_now_5fd2f9), callback = callback)
            mDialogUserRightUsedUp = dialog
        } else {
            dialog = DialogVipUserRightUserUp.createVipUpgradeDialog(activity, mSceneType, scene, message, callback)
            mDialogUserRightUsedUp = dialog
        }
        return dialog
    }
}
