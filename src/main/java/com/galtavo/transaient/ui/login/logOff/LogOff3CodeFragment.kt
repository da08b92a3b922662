/*
 * Runs the verification-code step of account log-off on top of VerificationCodeFragment. initData
 * adds a confirm button in code that stays disabled until the OTP field has text. Both the button
 * and the base submitCode path go through submitCode2, which checks for exactly six digits, opens
 * a loading dialog and sends a LogOffEvent into the shared mLoginRequest. The reply comes back
 * through onLoginEvent, which closes the dialog and either opens the success screen or shows the
 * error. Back presses are sent to the host FragmentSwitcher so the flow returns to the
 * "LOGOFF_PHONE" step.
 */
package com.galtavo.transaient.ui.login.logOff

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.ColorsRes
import com.zenderex.atmosphere.skin.R
import com.zenderex.loading.dialog.LoadingDialog
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.setClickListener
import app.insets.setThrottledClickListener
import app.insets.showToast
import login.FragmentSwitcher
import login.LogOffEvent
import com.galtavo.transaient.ui.login.login.LoginIntent
import loading.LoadingStyle
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import java.util.Locale

class LogOff3CodeFragment : VerificationCodeFragment() {

    private lateinit var dbTextView: DbTextView
    private var backPressedCallback: OnBackPressedCallback? = null  // 保存回调引用，便于销毁时移除

    override fun onLoginEvent(event: LoginIntent) {
        super.onLoginEvent(event)
        // Other LoginIntent types are left to the base class. Only a LogOffEvent closes the
        // loading dialog opened in submitCode2.
        if (event is LogOffEvent) {
            LoadingDialog.dismiss()
            // On success the method name is lowercased, e.g. AccountType.EMAIL becomes "email",
            // which is the exact value LogOff4SuccessFragment checks to pick the email tip.
            if (event.sending) {
                LogOff4SuccessFragment.start(requireContext(), event.phone, event.method.name.lowercase(Locale.ROOT))
            } else {
                // The attempt count and message from the event are handed to the base class's
                // error display.
                showError2(event.attempts, event.message)
            }
        }
    }

    override fun submitCode() {
        submitCode2()
    }

    override fun initData() {
        super.initData()
        activity?.let {
            // Built in code rather than in the layout, so its styling and constraints below are
            // its whole definition.
            val viewDbTextView = DbTextView(it, null)
            dbTextView = viewDbTextView
            viewDbTextView.text = getStringRes(string.texts_understood_confirm_account_cancellation_verification_code_incorrect_the_unique_81e371)
            viewDbTextView.setTextColor(
                ColorsRes.Selector.createEnable(
                    getColor(R.color.colorOnError, null),
                    getColor(R.color.colortextquaternary, null)
                )
            )
            viewDbTextView.setTextSizePtRes(16)
            viewDbTextView.setLines(1)
            viewDbTextView.gravity = 17
            val builder = DrawableBuilder()
            // Rounded background with a 12pt corner, converted to pixels for the current screen.
            builder.cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            builder.strokeColor = getColor(R.color.colorerror, null)
            builder.solidColor = getColor(R.color.colorbgcomponent, null)
            viewDbTextView.background = builder.build()

            // Taps are throttled with a 200L interval so rapid taps do not send several
            // submissions.
            viewDbTextView.setThrottledClickListener(200L) {
                submitCode2()
            }
            // Full-width bar 48pt tall with 16pt side margins, placed 254pt below the title bar
            // and pinned to both parent edges.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                AdaptScreenUtils.pt2Px(48f)
            )
            layoutParams.leftMargin = AdaptScreenUtils.pt2Px(16f)
            layoutParams.rightMargin = AdaptScreenUtils.pt2Px(16f)
            layoutParams.topMargin = AdaptScreenUtils.pt2Px(254f)
            layoutParams.topToBottom = binding.titleBar.id
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            binding.rootLayout.addView(viewDbTextView, layoutParams)
        }
        // Starts disabled; onTextChanged enables it as soon as any character is typed, so "123"
        // enables it and a tap then hits the length check in submitCode2.
        dbTextView.isEnabled = false
    }

    override fun initView() {
        super.initView()
        binding.tvTitle.text = getStringRes(string.logoff_account)
    }

    override fun loadData() {
        super.loadData()
        KeyboardUtils.showSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressedCallback?.remove()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        dbTextView.isEnabled = !text.isNullOrEmpty()
    }

    override fun setListener() {
        super.setListener()
        val titleBar = binding.titleBar
        // Dispatching through onBackPressedDispatcher makes the title-bar back button reach the
        // callback registered below instead of a separate path.
        titleBar.mBackView.setClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        titleBar.setup()
        // The completion listener does nothing, so a full code is only submitted through the
        // button or submitCode.
        binding.otpView.setOtpCompletionListener { code ->
        }
        // Posted so the keyboard request runs after the root layout has been laid out and the OTP
        // view can take focus.
        binding.rootLayout.post {
            // 弹键盘
            KeyboardUtils.showSoftInput(binding.otpView)
        }
        // Enabled from creation and bound to this fragment's lifecycle; if the activity is not a
        // FragmentSwitcher the safe cast yields null and the press is swallowed.
        val newBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragmentSwitcher = activity as? FragmentSwitcher
                fragmentSwitcher?.switchFragment("LOGOFF_PHONE", false)
            }
        }
        backPressedCallback = newBackPressedCallback
        requireActivity().onBackPressedDispatcher.addCallback(this, newBackPressedCallback)
    }


    /**
     * Hides the keyboard and validates the code, then opens the loading dialog before the request
     * so onLoginEvent can close it.
     */
    fun submitCode2() {
        activity?.let { KeyboardUtils.hideSoftInput(it) }
        KeyboardUtils.hideSoftInput(binding.otpView)
        // Only an exact length of six passes; "12345" shows the error toast and closes any open
        // loading dialog without sending anything.
        if (binding.otpView.text.toString().length != 6) {
            showToast(getStringRes(string.verification_code_error_b6275d))
            LoadingDialog.dismiss()
            return
        }

        LoadingDialog.create(requireContext(), LoadingStyle.DEFAULT).show()
        // previousMethod is the account type LogOffActivity chose from its intent or the current
        // user.
        val method = mLoginRequest.previousMethod
        mLoginRequest.input(LogOffEvent(mLoginRequest.inputCode, binding.otpView.text.toString(), method))

    }
}
