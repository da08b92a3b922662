/*
 * Collects a phone number or email address, checks it, makes sure the agreement is accepted, and
 * then asks LoginRequest for a code. When a matching PostCodeEvent comes back, it moves to the
 * code screen or marks the input to be cleared. Input, agreement state and login method are kept
 * in mLoginRequest, which initView fetches with the activity as scope. Every other member that
 * reads it needs initView to have run first. Subclasses change the method, tags, texts and icon
 * through the open members.
 */
package com.galtavo.transaient.ui.login.login.fragment

import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.util.Patterns
import android.os.Process
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getColor
import app.insets.makeInvisible
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import app.ui.login.DigitsOnlyFilter
import app.ui.login.PhoneClickListener
import app.ui.login.waitForPhoneKeyboard
import app.ui.login.AgreementSpans.createAgreementText
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.login.dialog.ConfirmationOfAgreementDialog
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.loading.dialog.LoadingDialog
import java.lang.ref.WeakReference
import loading.LoadingStyle
import login.AccountType
import login.FragmentSwitcher
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.PostCodeEvent
import app.lifecycle.LifecycleScopes
import app.reflect.getStringRes

open class PhoneFragment : BaseDataBindFragment<FragmentLoginPhoneBinding>(FragmentLoginPhoneBinding::inflate) {

    //如果获取不到验证码就停留
    var switchPending = false

    //手机号位数
    val phoneLength = 11

    //验证码默认方式
    open val defaultMethod = AccountType.PHONE

    //是否显示其他登录方式
    open val otherLoginVisible = true

    //是否必须同意协议
    open  val agreementRequired = true

    //验证码页面标签
    open val codeTag = "verification_code"

    //切换登录方式的页面标签
    open val otherMethodTag = "email"

    /**
     * Fetched in initView with the activity as scope; the code screen fetches it the same way and
     * reads the inputCode written here.
     */
    lateinit var mLoginRequest: LoginRequest

    open fun getTip(): String = getStringRes(R.string.login_register_phone_tip)

    open fun getHint(): String = getString(R.string.please_enter_phone_number_6e4f4b)

    open fun getMethod(): AccountType = defaultMethod

    /**
     * Called from loadData; by default this only focuses the field or waits for the keyboard, and
     * no request is sent.
     */
    open fun requestCodeOnLoad() {
        sendCodeIfEnabled()
    }

    companion object {
        /**
         * Start index of the size span applied to the hint.
         */
        const val DEFAULT_VALUE = 0
    }

    open fun isAgreementRequired(): Boolean {
        return agreementRequired
    }

    open fun isOtherLoginVisible(): Boolean {
        return otherLoginVisible
    }

    open fun getIconResId(): Int {
        return com.galtavo.transaient.R.drawable.icon_set_mail
    }

    open fun getOtherTag(): String {
        return otherMethodTag
    }

    open fun getFragmentTag(): String = this.codeTag

    /**
     * Events for another AccountType are ignored. On success the screen named by getFragmentTag is
     * shown; otherwise switchPending keeps this screen and arms the clearing of the field.
     */
    open fun onLoginEvent(it: LoginIntent) {
        when (it) {
            is PostCodeEvent -> {
                if (it.method != getMethod()) return
                LoadingDialog.dismissAll()
                if (it.sent) {
                    (requireActivity() as FragmentSwitcher).switchFragment(getFragmentTag(), false)
                } else {
                    switchPending = true
                }
            }
        }
    }

    /**
     * When isOtherLoginVisible is false the layout is made invisible. Otherwise email screens
     * always show it, and phone screens show it only when mLoginRequest.emailLogin is set.
     */
    fun updateOtherLoginVisibility() {
        if (!isOtherLoginVisible()) {
            binding.layoutOtherLoginMethod.makeInvisible()
            return
        }
        val visible = if (getMethod().isEmail) true else mLoginRequest.emailLogin
        with(binding) {
            layoutOtherLoginMethod.setViewVisible(visible)
        }
    }

    /**
     * Nothing happens while the field is disabled. A focused field only asks for focus again; an
     * unfocused one starts waitForPhoneKeyboard in this fragment's lifecycle scope.
     */
    fun sendCodeIfEnabled() {
        if (!binding.etPhoneNumberLogin.isEnabled) return
        if (binding.etPhoneNumberLogin.isFocused) {
            binding.etPhoneNumberLogin.requestFocus()
        } else {
            RequestHelper.launchDefault(LifecycleScopes.scopeOf(this)) { waitForPhoneKeyboard(this@PhoneFragment) }
        }
    }

    /**
     * Chooses emailAddress or phoneNumber by method and puts the cursor at the end; an empty saved
     * value leaves the field as it is.
     */
    open fun prefillInput() {
        val value = mLoginRequest.run {
            if (getMethod().isEmail) emailAddress else phoneNumber
        }
        if (value.isNotEmpty()) {
            binding.etPhoneNumberLogin.run {
                setText(value)
                setSelection(value.length)
            }
        }
    }

    /**
     * Checks run in order: empty input, then the email pattern for email, then the exact phone
     * length. For example, "" gives the empty-input message for the method, and a 10-digit number
     * gives the incomplete-number error. Any error is shown in tvErrorLogin and stops the send.
     */
    fun validateAndSend(identifier: String) {
        val error = when {
            identifier.isEmpty() -> if (getMethod().isEmail) {
                getString(R.string.please_enter_email_address_2ba4c8)
            } else {
                getString(R.string.mobile_phone_number_cannot_be_empty)
            }

            getMethod().isEmail -> if (Patterns.EMAIL_ADDRESS.matcher(identifier).matches()) {
                null
            } else {
                getString(R.string.email_check)
            }

            identifier.length != phoneLength -> getString(R.string.please_enter_your_complete_phone_number)
            else -> null
        }

        if (error != null) {
            binding.tvErrorLogin.apply {
                showView()
                text = error
            }
            return
        }

        // If the box is unticked, a dialog is shown instead of sending. Result 1 ticks the box,
        // stores isAgreed and calls validateAndSend again, so the checks run once more and now
        // pass the agreement step.
        if (isAgreementRequired() && !binding.ivAgreeCheckboxLogin.isSelected) {
            val activity = requireActivity()
            val isEmail = getMethod().isEmail
            // 1 agrees and sends; 2 ends the process; other values are ignored.
            val onAgreed = { value: Int ->
                when (value) {
                    1 -> {
                        binding.ivAgreeCheckboxLogin.isSelected = true
                        mLoginRequest.isAgreed = true
                        validateAndSend(identifier)
                    }
                    2 -> {
                        System.exit(0)
                        Process.killProcess(Process.myPid())
                    }
                }
            }
            //协议弹窗正在显示时复用，否则新建
            val showing = ConfirmationOfAgreementDialog.resultCallbackRef?.get()
            // The static weak reference lets a dialog that is already showing be reused. A new
            // dialog dismisses itself when the activity is destroyed, and dismissing it removes
            // that observer and clears the reference, so the next call builds a fresh dialog.
            val dialog = if (showing != null && showing.isShowing) {
                showing
            } else {
                ConfirmationOfAgreementDialog(activity, isEmail, onAgreed).apply {
                    val observer = object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            dismiss()
                        }
                    }
                    activity.lifecycle.addObserver(observer)
                    setOnDismissListener {
                        activity.lifecycle.removeObserver(observer)
                        ConfirmationOfAgreementDialog.resultCallbackRef = null
                    }
                    ConfirmationOfAgreementDialog.resultCallbackRef = WeakReference(this)
                }
            }
            dialog.show()
            return
        }

        // Stored before the event is sent, because the code screen reads inputCode for its masked
        // notice and for submitting.
        mLoginRequest.inputCode = identifier
        mLoginRequest.loginMethod = getMethod()
        // This loading dialog is closed by LoadingDialog.dismissAll when the matching
        // PostCodeEvent arrives.
        LoadingDialog.create(requireActivity(), LoadingStyle.DEFAULT).apply {
            (dialog as BaseLoadingDialog).setMessage(getStringRes(R.string.sending_verification_code_348be2))
            show()
        }
        // A fragment without a tag sends an empty string as the tag.
        mLoginRequest.input(PostCodeEvent(tag ?: "", identifier, getMethod()))
    }

    /**
     * Keeps the checkbox and mLoginRequest.isAgreed in step.
     */
    fun toggleAgreement() {
        binding.ivAgreeCheckboxLogin.isSelected = !binding.ivAgreeCheckboxLogin.isSelected
        mLoginRequest.isAgreed = binding.ivAgreeCheckboxLogin.isSelected
    }

    /**
     * Called on every text change, so prefillInput can later restore the text for the same method.
     */
    open fun saveInput(text: String) {
        mLoginRequest.run {
            if (getMethod().isEmail) emailAddress = text else phoneNumber = text
        }
    }

    /**
     * Makes the agreement links clickable with LinkMovementMethod and colors them with the primary
     * skin color.
     */
    final override fun initData() {
        with(binding) {
            tvAgreementLogin.setLinkTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorprimary, requireContext()))
            tvAgreementLogin.movementMethod = LinkMovementMethod.getInstance()
            tvAgreementLogin.text = createAgreementText(tvAgreementLogin.context, tvAgreementLogin.text.toString())
        }
    }

    /**
     * Registers onLoginEvent for LoginRequest output before the views are set up. The get-code
     * button starts enabled only when there is saved input for the current method.
     */
    override fun initView() {
        mLoginRequest = getScopeViewModel(requireActivity(), LoginRequest::class.java)
        mLoginRequest.loginMethod = getMethod()
        mLoginRequest.output(this) { onLoginEvent(it) }

        with(binding) {
            tvTipLogin.text = getTip()
            ivAgreeCheckboxLogin.isSelected = mLoginRequest.isAgreed
            btGetCodeLogin.isEnabled = mLoginRequest.run {
                if (getMethod().isEmail) emailAddress else phoneNumber
            }.isNotEmpty()
            llAgreementCheckboxLogin.setViewVisible(isAgreementRequired())
        }

        updateOtherLoginVisibility()

        binding.ivLoginMethodSwitch.setImageResource(getIconResId())
        // Email input uses email text input with no filters; phone input allows digits only, up to
        // phoneLength characters.
        if (getMethod().isEmail) {
            binding.etPhoneNumberLogin.run {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                filters = arrayOf()
            }
        } else {
            val digitsFilter = DigitsOnlyFilter()
            binding.etPhoneNumberLogin.run {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(
                    digitsFilter,
                    InputFilter.LengthFilter(phoneLength)
                )
            }
        }

        prefillInput()
        // The hint size is 16pt converted to pixels and applied over the whole hint, from
        // DEFAULT_VALUE to its length.
        val hintText = SpannableString(getHint())
        hintText.setSpan(AbsoluteSizeSpan(AdaptScreenUtils.pt2Px(16f), false), DEFAULT_VALUE, hintText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.etPhoneNumberLogin.hint = hintText
    }

    override fun loadData() {
        super.loadData()
        requestCodeOnLoad()
    }

    /**
     * Each clickable view gets a PhoneClickListener with its own index from 0 to 5, and all but
     * the field itself are throttled to 200 ms.
     */
    override fun setListener() {
        super.setListener()
        with(binding) {
            etPhoneNumberLogin.setOnClickListener(PhoneClickListener(this@PhoneFragment, 0))
            // Clears the field on the first focus after a code could not be sent.
            etPhoneNumberLogin.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus && switchPending) {
                    etPhoneNumberLogin.setText("")
                    switchPending = false
                }
            }
            setThrottledClickListener(etPhoneNumberLoginClose, 200L,
                PhoneClickListener(this@PhoneFragment, 1)
            )
            setThrottledClickListener(ivAgreeCheckboxContentLogin, 200L,
                PhoneClickListener(this@PhoneFragment, 2)
            )
            setThrottledClickListener(ivAgreeCheckboxLogin, 200L,
                PhoneClickListener(this@PhoneFragment, 3)
            )
            setThrottledClickListener(btGetCodeLogin, 200L,
                PhoneClickListener(this@PhoneFragment, 4)
            )
            ivAgreeCheckboxLogin.applyPrimaryTint()
            // saveInput keeps mLoginRequest current, and the button is enabled only while the text
            // is not empty.
            etPhoneNumberLogin.doAfterTextChanged {
                saveInput(it.toString())
                btGetCodeLogin.isEnabled = !it.isNullOrEmpty()
            }
            setThrottledClickListener(loginMethodSwitchContainer, 200L,
                PhoneClickListener(this@PhoneFragment, 5)
            )
        }
    }
}
