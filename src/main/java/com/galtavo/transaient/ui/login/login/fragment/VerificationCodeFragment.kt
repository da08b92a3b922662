/*
 * Shows the code entry screen after a code has been sent to the account in
 * mLoginRequest.inputCode. initData starts the countdown with a CountdownEvent, and a resend that
 * succeeds starts it again. CountdownEvent updates drive the resend label. A complete OTP is
 * submitted as LoginEvent2, and a failed login result shows an error. The fragment is its own
 * TextWatcher on otpView, so typing clears the error styling.
 */
package com.galtavo.transaient.ui.login.login.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.FrameLayout
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.showView
import app.ui.login.VerificationClickListener
import app.ui.login.waitForVerificationKeyboard
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentVerificationCodeBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.loading.dialog.LoadingDialog
import login.AccountType
import login.CountdownEvent
import login.LoginEvent2
import com.galtavo.transaient.ui.login.login.LoginIntent
import com.galtavo.transaient.ui.login.dialog.ErrorTipDialog
import login.PostCodeEvent
import app.lifecycle.LifecycleScopes
import app.drawable.DrawableBuilder
import app.reflect.getStringRes

open class VerificationCodeFragment : BaseDataBindFragment<FragmentVerificationCodeBinding>(
    FragmentVerificationCodeBinding::inflate
) , TextWatcher {

    lateinit var mLoginRequest: LoginRequest

    //默认是手机号方式
    open val defaultMethod = AccountType.PHONE


    /**
     * The string's "xxxx" is replaced with the masked account in initView.
     */
    open val sentHintResId = R.string.login_verification_code_has_send

    companion object {
        const val DEFAULT_VALUE = 0
    }

    open fun getMethod(): AccountType = defaultMethod

    /**
     * Events are filtered by AccountType. Status 1 disables resend and 2 re-enables it with the
     * plain label. Status 3 shows whole seconds left, so 59500 ms is shown as "59s".
     */
    open fun onLoginEvent(it: LoginIntent) {
        when (it) {
            is CountdownEvent -> {
                if (it.method != getMethod()) return
                //1: 开始计时 2: 计时结束 3: 计时更新
                when (it.status) {
                    1 -> {
                        binding.tvAgreementVerificationCodeLogin.isEnabled = false
                    }
                    2 -> {
                        binding.tvAgreementVerificationCodeLogin.text = getStringRes(R.string.login_verification_code_send_again)
                        binding.tvAgreementVerificationCodeLogin.isEnabled = true
                    }
                    3 -> {
                        val seconds = it.millisRemaining / 1000
                        val timeText = "${seconds}s"
                        binding.tvAgreementVerificationCodeLogin.setText(
                            getStringRes(R.string.login_verification_code_send_again_with_time).format(timeText)
                        )
                    }
                }
            }
            is LoginEvent2 -> {
                // A LoginEvent2 with sending true only closes the loading dialog; with sending
                // false its attempts value is passed to showError2 as the error code.
                if (it.method != getMethod()) return
                Log.e("LoginRequest", "LoginIntent.RequestLoginEvent code=${it.attempts} ${it.sending}")
                LoadingDialog.dismissAll()
                if (!it.sending) {
                    showError2(code = it.attempts, message = it.message)
                }
            }
            is PostCodeEvent -> {
                if (it.method != getMethod()) return
                LoadingDialog.dismissAll()
                if (it.sent) {
                    requestCode()
                }
            }
        }
    }

    /**
     * For code 40003 a null message falls back to the network error. All other codes fall back to
     * the generic error when the message is null or empty.
     */
    fun showError2(code: Int, message: String?) {
        val errorMessage = message
        val defaultError = getStringRes(R.string.texts_verification_code_error_please_try_again_unique_account_identifier_0692df)

        if (!errorMessage.isNullOrEmpty()) {
            getMethod()
        }

        val displayMessage = when (code) {
            1001, 1012, 1018 -> if (!TextUtils.isEmpty(errorMessage)) errorMessage!! else defaultError
            40003 -> errorMessage ?: getStringRes(R.string.net_error)
            else -> if (!TextUtils.isEmpty(errorMessage)) errorMessage!! else defaultError
        }

        // The dialog, the inline error text and the error text color are applied only for a
        // non-empty message; the red cell background is always set.
        if (!TextUtils.isEmpty(displayMessage)) {
            ErrorTipDialog(requireContext(), com.talrefen.base.R.style.ViewerDialogBase).apply {
                this.message = displayMessage
            }.show()
            binding.tvErrorVerificationCode.apply {
                showView()
                text = displayMessage
            }
            binding.otpView.setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorOnError, requireContext()))
        }
        binding.otpView.run {
            val background = DrawableBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
                solidColor = getColor(com.zenderex.atmosphere.skin.R.color.colorerror, requireContext())
                strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
                strokeColor = getColor(com.zenderex.atmosphere.skin.R.color.colorerror, requireContext())
            }.build()
            setItemBackground(background)
        }
        // The watcher is removed while the field is cleared, so onTextChanged does not undo the
        // error styling at once. It is added back afterwards.
        binding.otpView.removeTextChangedListener(this)
        binding.otpView.setText("")
        binding.otpView.addTextChangedListener(this)
        binding.otpView.requestFocus()
        activity?.let { KeyboardUtils.showSoftInput(it) }
    }

    fun requestCode() {
        mLoginRequest.input(CountdownEvent( getMethod()))
    }

     /**
      * Sends the account saved in inputCode together with the typed code and the current method.
      */
     open fun submitCode() {
        val code = binding.otpView.text.toString()
        mLoginRequest.input(LoginEvent2(mLoginRequest.inputCode, code, getMethod()))
    }

    /**
     * The resend label gets listener index 0, and the countdown starts as soon as the screen
     * opens.
     */
    override fun initData() {
        setThrottledClickListener(binding.tvAgreementVerificationCodeLogin, 200L,
            VerificationClickListener(this, 0)
        )
        requestCode()
    }

    override fun initView() {
        mLoginRequest = getScopeViewModel(requireActivity(), LoginRequest::class.java)
        mLoginRequest.loginMethod = getMethod()
        mLoginRequest.output(this) { onLoginEvent(it) }

        setThrottledClickListener(binding.etPhoneNumberLoginAdditional, 200L,
            VerificationClickListener(this, 1)
        )
        binding.otpView.addTextChangedListener(this)
        binding.otpView.hint = getStringRes(R.string.login_enter_verification_code)

        val hintText = getString(sentHintResId)

        // maskAccount is told whether the account is an email.
        val phoneHint = maskAccount(mLoginRequest.inputCode, getMethod().isEmail)
        binding.tvCodeSentTip.text = hintText.replace(
            "xxxx",
            phoneHint,
            false
        )

        // Posted, so the keyboard is asked for once the view is attached.
        binding.rootLayout.post {
            KeyboardUtils.showSoftInput(binding.otpView)
            KeyboardUtils.showSoftInput(requireActivity())
        }

        // A full code is submitted without a button press.
        binding.otpView.setOtpCompletionListener { submitCode() }

        // Sets a 10pt left margin on the back button.
        binding.titleBar.mBackView.apply {
            val layout = layoutParams as FrameLayout.LayoutParams
            layout.leftMargin = AdaptScreenUtils.pt2Px(10f)
            layoutParams = layout
        }

        setThrottledClickListener(binding.tvWelcomeContactCustomerServiceLogin, 200L, VerificationClickListener(this, 2))
    }

    override fun loadData() {
        RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { waitForVerificationKeyboard(this@VerificationCodeFragment) }
    }

    final override fun afterTextChanged(editable: Editable?) {
    }

    final override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Any edit restores the normal cell background, hides the error text and sets the text color
     * back to primary.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        binding.otpView.run {
            setItemBackground(getDrawable(com.galtavo.transaient.R.drawable.shap_verification_code, null))
            binding.tvErrorVerificationCode.hideView()
            setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colortextprimary, null))
        }
    }

    /**
     * Closes any loading dialog still open so none outlives the view.
     */
    final override fun onDestroyView() {
        super.onDestroyView()
        LoadingDialog.dismissAll()
    }
}
