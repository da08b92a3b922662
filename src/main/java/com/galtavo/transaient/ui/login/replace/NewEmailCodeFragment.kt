/*
 * Runs the code-entry step that confirms a new email address. submitCode sends a ChangeEmailEvent
 * with mLoginRequest.inputCode and the typed code. onLoginEvent takes the reply, clears the
 * loading dialog, and either moves the host to "new_phone_ok" or shows the error. The isSubmitting
 * flag blocks further submissions between sending and the reply. Back returns to the "new_email"
 * entry step.
 */
package com.galtavo.transaient.ui.login.replace

import androidx.activity.OnBackPressedCallback
import com.galtavo.string.R
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.zenderex.loading.dialog.LoadingDialog
import login.AccountType
import login.ChangeEmailEvent
import login.FragmentSwitcher
import com.galtavo.transaient.ui.login.login.LoginIntent
import app.reflect.getStringRes
import app.insets.setClickListener

class NewEmailCodeFragment : VerificationCodeFragment() {

    override fun getMethod(): AccountType = AccountType.EMAIL

    override val sentHintResId = R.string.login_email_verification_code_has_send

    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * Set in submitCode and cleared by any ChangeEmailEvent, success or failure; until one
     * arrives, repeated submissions are dropped.
     */
    private var isSubmitting = false

    override fun onLoginEvent(it: LoginIntent) {
        super.onLoginEvent(it)
        if (it is ChangeEmailEvent) {
            // Cleared before the outcome is checked, so a failed attempt can be resubmitted right
            // away.
            isSubmitting = false
            LoadingDialog.dismiss()
            if (it.success) {
                (requireActivity() as? FragmentSwitcher)?.switchFragment("new_phone_ok", false)
            } else {
                showError2(it.code, it.message)
            }
        }
    }

    override fun submitCode() {
        if (isSubmitting) return
        isSubmitting = true
        mLoginRequest.input(ChangeEmailEvent(mLoginRequest.inputCode, binding.otpView.text.toString()))
    }

    override fun initView() {
        super.initView()
        binding.tvTitle.text = getStringRes(R.string.verify_new_email_address)
        binding.titleBar.showArrowIcon()
        // The arrow reads the callback field only when tapped, so wiring it before the callback is
        // created below still works.
        binding.titleBar.mBackView.setClickListener { onBackPressedCallback?.handleOnBackPressed() }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("new_email", false)
            }
        }
        // Bound to this fragment's lifecycle, then removed again in onDestroy.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback!!
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback?.remove()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
