/*
 * Runs the code-entry step that confirms a new phone number. submitCode sends a NewPhoneEvent with
 * mLoginRequest.inputCode and the typed digits. onLoginEvent receives the reply, dismisses the
 * loading dialog, and switches the host to "new_phone_ok" on success or shows the error. Both back
 * paths return to the "new_phone" entry step.
 */
package com.galtavo.transaient.ui.login.replace

import androidx.activity.OnBackPressedCallback
import com.galtavo.string.R
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.zenderex.loading.dialog.LoadingDialog
import login.FragmentSwitcher
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.NewPhoneEvent
import app.reflect.getStringRes
import app.insets.setClickListener

/**
 * 填写新手机验证码
 */
class NewPhoneCodeFragment : VerificationCodeFragment() {

    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onLoginEvent(it: LoginIntent) {
        super.onLoginEvent(it)
        // Only NewPhoneEvent is handled here; other events go no further than the base class.
        if (it is NewPhoneEvent) {
            LoadingDialog.dismiss()
            if (it.success) {
                (requireActivity() as FragmentSwitcher).switchFragment("new_phone_ok", false)
            } else {
                showError2(it.code, it.message)
            }
        }
    }

    /**
     * There is no in-flight flag on this screen, so each call sends a new event.
     */
    override fun submitCode() = mLoginRequest.input(
        NewPhoneEvent(
            mLoginRequest.inputCode,
            binding.otpView.text.toString()
        )
    )

    override fun initView() {
        super.initView()
        binding.tvTitle.text = getStringRes(R.string.verify_new_phone_number_b77b29)
        // Posting defers the focus request until the root layout has run its pending work.
        binding.rootLayout.post { binding.otpView.requestFocus() }
        binding.titleBar.showArrowIcon()
        // The arrow reads the callback field only when tapped, so creating the callback after this
        // line is still in time.
        binding.titleBar.mBackView.setClickListener { onBackPressedCallback?.handleOnBackPressed() }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("new_phone", false)
            }
        }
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
