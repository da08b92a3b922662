/*
 * Second log-off step, built on the phone login screen to verify the current account. The number
 * field is filled with the masked email or phone number and locked, and the agreement row is
 * hidden. The back arrow, the system back press and the get-code button each hand off to the
 * log-off helpers. The back callback is removed when the fragment is destroyed.
 */
package com.galtavo.transaient.ui.login.logOff

import android.text.TextUtils
import android.view.Gravity
import app.reflect.CompatUtils
import app.insets.addDbImageView
import app.insets.hideView
import app.insets.showView
import app.insets.makeInvisible
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import login.AccountType
import login.FragmentSwitcher
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment

class LogOff2PhoneFragment : PhoneFragment() {

    private lateinit var onBackPressedCallback: LogOff2PhoneBackCallback

    /**
     * Gives EMAIL only when the account type is exactly "email"; any other type, including null,
     * counts as PHONE.
     */
    override fun getMethod(): AccountType = if(TextUtils.equals(ServiceHub.getUser().currentUser.accountTypeStrict, "email")) {
        AccountType.EMAIL
    } else {
        AccountType.PHONE
    }

    override fun isOtherLoginVisible(): Boolean = false

    override fun isAgreementRequired(): Boolean = false

    override fun initView() {
        super.initView()

        binding.topSpacer.hideView()

        binding.run {

            tvTipLogin.text = CompatUtils.getStringRes(R.string.authentication_899687)

            btGetCodeLogin.text = CompatUtils.getStringRes(R.string.get_verification_code_d369f4)
            btGetCodeLogin.isEnabled = true

            // 自动显示用户的账号（只读、不可编辑）

            val currentUser = ServiceHub.getUser().currentUser
            val isEmail = TextUtils.equals(currentUser.accountTypeStrict, "email")
            val account = (if (isEmail) {
                currentUser.email
            } else {
                currentUser.mobile
            }) ?: ""
            val xxxx = maskAccount(account, isEmail)
            val prompt = if(isEmail) CompatUtils.getStringRes(R.string.the_ownership_of_the_original_email_xxxx_needs_to_be_verified) else CompatUtils.getStringRes(R.string.the_ownership_of_the_original_phone_number_xxxx_needs_to_714c1f)
            // The agreement row is hidden, but its checkbox is still marked selected below.
            llAgreementCheckboxLogin.makeInvisible()
            etPhoneNumberLogin.setText(xxxx)
            tipText.text = prompt.replace("xxxx", xxxx, false)
            tipText.showView()
            ivAgreeCheckboxLogin.isSelected = true
            etPhoneNumberLogin.isEnabled = false
            etPhoneNumberLogin.gravity = Gravity.CENTER
        }

        // The back arrow returns to the first step when tapped.
        binding.toolbarStatusLogin.addDbImageView {
            setImageResource(com.galtavo.transaient.R.drawable.icon_arrow_left)
            // Passes 1 to the shared click listener; the get-code button passes 0.
            setThrottledClickListener(200L, LogOff2PhoneClickListener(this@LogOff2PhoneFragment, 1))
        }

        onBackPressedCallback = LogOff2PhoneBackCallback(this)
        // Registered with this fragment as lifecycle owner, so the dispatcher calls it only while
        // the fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        binding.bottomSpacer.hideView()

    }

    override fun onDestroy() {
        super.onDestroy()
        // This guard covers a destroy before initView ran, when the lateinit field is still unset.
        if (::onBackPressedCallback.isInitialized) {
            onBackPressedCallback.remove()
        }
    }

    /**
     * Left empty, so nothing runs here when the step loads.
     */
    override fun requestCodeOnLoad() {
    }

    override fun setListener() {
        // Set after super.setListener(), so this is the last listener given to the button.
        super.setListener()
        // The field shows the account masked: the code goes to the account itself.
        binding.btGetCodeLogin.setThrottledClickListener(200L, LogOff2PhoneClickListener(this, 0))
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
