/*
 * Runs the code-entry step that confirms the user still controls the account's current email or
 * phone before it is replaced. The channel comes from the current user's account type on each
 * isEmailAccount call, so the method, hint text and masked address always agree. submitCode sends
 * a VerifyCurrentIdentifierEvent through mLoginRequest. onLoginEvent takes the matching reply,
 * closes the loading dialog, and either moves the host activity to the new-email or new-phone step
 * or shows the error. Both the system back press and the title-bar arrow return to the "phone"
 * step.
 */
package com.galtavo.transaient.ui.login.replace

import android.text.TextUtils
import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.zenderex.loading.dialog.LoadingDialog
import login.AccountType
import login.FragmentSwitcher
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.VerifyCurrentIdentifierEvent
import app.reflect.getStringRes
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setClickListener

/**
 * 认证原邮箱或原手机验证码
 */
class AuthenticationPhoneCodeFragment : VerificationCodeFragment() {

    /**
     * EMAIL only when accountTypeStrict equals "email" exactly; any other value, null included,
     * gives PHONE.
     */
    override fun getMethod(): AccountType = if (isEmailAccount()) AccountType.EMAIL else AccountType.PHONE

    override val sentHintResId: Int
        get() = if (isEmailAccount()) {
            R.string.login_email_verification_code_has_send
        } else {
            R.string.login_verification_code_has_send
        }
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onLoginEvent(it: LoginIntent) {
        super.onLoginEvent(it)
        if (it is VerifyCurrentIdentifierEvent) {
            // Replies for the other channel are ignored, so a phone result cannot move an email
            // screen forward.
            if (it.method != getMethod()) return
            LoadingDialog.dismiss()
            // sending true means the current address passed; the next step follows the same
            // channel as this screen.
            if (it.sending) {
                if (getMethod().isEmail) {
                    (requireActivity() as FragmentSwitcher).switchFragment("new_email", false)
                } else {
                    (requireActivity() as FragmentSwitcher).switchFragment("new_phone", false)
                }
            } else {
                showError2(it.attempts, it.message)
            }
        }
    }

    /**
     * Sends mLoginRequest.inputCode with the digits typed into the OTP view and the channel; the
     * answer comes back later through onLoginEvent.
     */
    override fun submitCode() = mLoginRequest.input(
        VerifyCurrentIdentifierEvent(
            mLoginRequest.inputCode,
            binding.otpView.text.toString(),
            getMethod()
        )
    )

    override fun initView() {
        super.initView()

        val title = if (isEmailAccount()) {
            getStringRes(
                R.string.verify_original_email_address
            )
        } else {
            getStringRes(
                R.string.verify_original_phone_number_8c4c5f
            )
        }

        binding.tvTitle.text = title

        var message = getString(sentHintResId)
        val user = ServiceHub.getUser().currentUser
        val accountValue = if (isEmailAccount()) {
            user.email.orEmpty()
        } else {
            user.mobile.orEmpty()
        }
        val value = maskAccount(
            accountValue,
            isEmailAccount()
        )
        // The hint text holds the literal token xxxx, which is swapped for the masked address;
        // with no stored email or mobile, an empty string is masked instead.
        message = message.replace("xxxx", value)
        binding.tvCodeSentTip.text = message
        // Posting defers the focus request until the root layout has run its pending work.
        binding.rootLayout.post { binding.otpView.requestFocus() }
        binding.titleBar.showArrowIcon()
        // Kept in a field so the title-bar arrow in setListener runs the same navigation and
        // onDestroy can unregister it.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("phone", false)
            }
        }
        // With this fragment as lifecycle owner and enabled from the start, it gets back presses
        // before callbacks added earlier.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback!!
        )
    }

    override fun loadData() {
        super.loadData()
        KeyboardUtils.showSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback?.remove()
    }

    override fun setListener() {
        super.setListener()
        // If onBackPressedCallback is still null when tapped, the click does nothing.
        binding.titleBar.mBackView.setClickListener { onBackPressedCallback?.handleOnBackPressed() }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Read from ServiceHub on every call rather than cached, so each caller sees the user's
     * current account type.
     */
    fun isEmailAccount(): Boolean {
        return TextUtils.equals(
            ServiceHub.getUser().currentUser.accountTypeStrict,
            "email"
        )
    }
}
