/*
 * Shows a non-cancellable activation dialog: the confirm button carries the given text, the cancel
 * button shows an icon, and an animation view plays once when a path is given. Both buttons send
 * clicks to ActivationDialogClickListener with index 0 or 1, and the animation view reports to
 * ActivationAnimationListener. Every dismiss stops the animation, closes the window and reports
 * false to onDismiss, at most once.
 */
package com.galtavo.transaient.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import app.activation.ActivationAnimationListener
import app.activation.ActivationDialogClickListener
import app.insets.setThrottledClickListener
import com.talrefen.base.R
import com.talrefen.base.databinding.DialogConfirmInvitationBinding
import com.galtavo.transaient.ui.base.BaseDialog

class ActivationDialog (activity: Activity,path: String?,content: String, iconRes:Int,  private var onDismiss: ((Boolean)-> Unit)?)
    : BaseDialog(activity, R.style.ViewerDialogBase){
    private val animationPath = path
    private val confirmContent = content
    private val iconRes = iconRes


    /**
     * Generated binding
     */
    lateinit var binding: DialogConfirmInvitationBinding


    /**
     * Reads binding first, so dismiss must follow onCreate; before that the lateinit binding is
     * unset and access throws.
     */
    override fun dismiss() {
        binding.successPagView.stop()
        super.dismiss()
        onDismiss?.invoke(false)
        // Clearing the callback means repeat dismiss calls report nothing.
        onDismiss = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
                DialogConfirmInvitationBinding.bind(
                        LayoutInflater.from(context)
                                .inflate(R.layout.dialog_confirm_invitation,null , false))
            setContentView(binding.root)
            applyFullColorBackground()
            binding.confirmButton.setThrottledClickListener(200,ActivationDialogClickListener(this,0))
            binding.cancelButton.setThrottledClickListener(200,ActivationDialogClickListener(this,1))

            binding.confirmButton.text = confirmContent
            binding.cancelButton.setImageResource(iconRes)

        // The back key and outside taps cannot close it, so it closes only when dismiss is called
        // in code.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.successPagView.setRepeatCount(1)
        binding.successPagView.addListener(ActivationAnimationListener(this))

        // A null or empty path skips loading, so the animation view stays idle.
        if (!TextUtils.isEmpty(animationPath)) {
            // Play the animation once its file has been loaded
            binding.successPagView.setPathAsync(animationPath) { binding.successPagView.play() }
        }

    }
}
