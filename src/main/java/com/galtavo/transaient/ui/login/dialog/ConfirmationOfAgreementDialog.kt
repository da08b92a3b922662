/*
 * Shows an agreement prompt dialog, at most one at a time, and reports the user's choice to a
 * callback when it closes. The companion start call checks the activity state and a weak reference
 * to the last dialog, then shows a new dialog and attaches an observer that dismisses it when the
 * activity is destroyed. Taps handled in onCreate set result and dismiss, and dismiss hands result
 * to the callback once.
 */
package com.galtavo.transaient.ui.login.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.ui.login.AgreementSpans
import app.reflect.CompatUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.setThrottledClickListener
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogConfirmationOfAgreementBinding
import com.galtavo.transaient.ui.base.BaseDialog
import java.lang.ref.WeakReference
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR
import com.zenderex.atmosphere.skin.R as SkinR

class ConfirmationOfAgreementDialog(
    activity: FragmentActivity,
    private val isEmailMode: Boolean,
    onResult: ((Int) -> Unit)?,
) : BaseDialog(activity, BaseR.style.ViewerDialogBase)  {

    /**
     * Reported choice: it stays 0 after the close button or a tap on the background, becomes 1
     * after the save button and 2 after the exit button.
     */
    private var result:Int = 0
    /**
     * Cleared after its first call in dismiss, so a later dismiss, such as the observer's, does
     * not report again.
     */
    private var onResult: ((Int) -> Unit)? = onResult
    private lateinit var binding: DialogConfirmationOfAgreementBinding

    override fun isTranslationDialog(): Boolean = false

    companion object {
        /**
         * Held weakly so it does not keep a closed dialog alive; it is read only to tell whether a
         * dialog is still showing.
         */
        var resultCallbackRef: WeakReference<ConfirmationOfAgreementDialog>? = null

        fun start(activity: FragmentActivity, isEmailMode: Boolean, onResult: ((index:Int)->Unit)? ) {
            val activityLifecycle = activity.lifecycle
            // Example: a second start while the first dialog is showing finds isShowing true and
            // does nothing; once that dialog is dismissed or collected, a new one is created.
            if (activityLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && (resultCallbackRef == null || resultCallbackRef?.get()?.isShowing != true)) {
                resultCallbackRef = WeakReference(ConfirmationOfAgreementDialog(activity = activity, isEmailMode = isEmailMode, onResult = onResult).apply {
                    show()
                    // Listen for activity destroy
                    activityLifecycle.addObserver(ConfirmationOfAgreementDialogObserver(this))
                })
            }

        }

    }

    override fun dismiss() {
        super.dismiss()
        onResult?.invoke(result)
        onResult = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogConfirmationOfAgreementBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.dialog_confirmation_of_agreement, null, false)
        )
        setContentView(binding.root)
        applyFullColorBackground()


        applyPanelInset(getColor(SkinR.color.dialog_color, context), binding.dialogConfirmSaveContent)

        val tipText = if (isEmailMode) {
            CompatUtils.getStringRes(StringR.string.protocol_prompt_content_email)
        } else {
            CompatUtils.getStringRes(StringR.string.protocol_prompt_content)
        }

        binding.dialogConfirmationOfAgreementTv.text = tipText

        binding.run {

            dialogConfirmSaveClose.setThrottledClickListener(200L) {
                dismiss()
            }

            // This empty listener takes taps on the panel so they do not reach root, whose
            // listener dismisses the dialog.
            dialogConfirmSaveContent.setThrottledClickListener(200L) {}

            root.setThrottledClickListener(200L) {
                dismiss()
            }

            dialogConfirmSave.setThrottledClickListener(200L) {
                result = 1
                dismiss()
            }

            dialogConfirmExit.setThrottledClickListener(200L) {
                result = 2
                dismiss()
            }

            dialogConfirmationOfAgreementTv.run {
                movementMethod = LinkMovementMethod.getInstance()
                // This reads the tip text assigned above, so that assignment must come first;
                // LinkMovementMethod lets the links in the returned text respond to taps.
                this.text = AgreementSpans.createAgreementText(context, this.text.toString())
                setLinkTextColor(getColor(SkinR.color.colorprimary, this@ConfirmationOfAgreementDialog.context))
            }
        }
    }

}
