/*
 * Runs the first step of changing the account's email or phone, reusing the phone-entry screen as
 * a read-only display of the current address plus a button that asks for a code. initView retitles
 * the screen by channel, hides the agreement row but marks it accepted, and locks the input field
 * with the masked address. Nothing is requested when the screen opens. The button and the toolbar
 * arrow each pass their clicks to their own AuthPhoneClickListener built with this fragment.
 */
package com.galtavo.transaient.ui.login.replace

import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import login.AccountType
import app.reflect.getStringRes
import app.insets.addDbImageView
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ext.invisible
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import app.account.ui.AuthPhoneClickListener
import app.insets.showView

/**
 * 认证原邮箱或手机号
 */
class AuthenticationPhoneFragment : PhoneFragment() {

    /**
     * EMAIL only when the account type string is exactly "email"; everything else, null included,
     * is treated as PHONE.
     */
    override fun getMethod(): AccountType = if (isEmailAccount()) AccountType.EMAIL else AccountType.PHONE

    override fun isOtherLoginVisible(): Boolean = false
    override fun isAgreementRequired(): Boolean = false

    /**
     * A no-op, so opening this screen sends no code until the user taps the button.
     */
    override fun requestCodeOnLoad() = Unit

    override fun initView() {
        super.initView()

        binding.topSpacer.invisible()
        val title = if (isEmailAccount()) {
            getStringRes(
                R.string.change_email_address
            )
        } else {
            getStringRes(
                R.string.change_phone_number_f6f433
            )
        }

        binding.tvTipLogin.text = title

        val agreement = if (isEmailAccount()) {
            getStringRes(
                R.string.get_your_original_email_verification_code
            )
        } else {
            getStringRes(
                R.string.get_your_original_phone_number_verification_code_9b5333
            )
        }

        binding.btGetCodeLogin.text = agreement
        // Enabled at once, since the field is never filled in by the user here.
        binding.btGetCodeLogin.isEnabled = true

        val descText = if (isEmailAccount()) {
            getStringRes(
                R.string.to_confirm_its_me_nwe_ll_send_a_verification_code_to_the_original_email
            )
        } else {
            getStringRes(
                R.string.to_confirm_its_me_nwe_ll_send_a_verification_code_2cddaf
            )
        }

        binding.tipText.text = descText
        binding.tipText.showView()

        binding.llAgreementCheckboxLogin.gone()

        val user = ServiceHub.getUser().currentUser

        // Marked selected even though its row was just hidden.
        binding.ivAgreeCheckboxLogin.isSelected = true
        // The field only displays the address: it is disabled, has no key listener and no input
        // filters, and plain text type lets an email show as typed.
        binding.etPhoneNumberLogin.isEnabled = false
        binding.etPhoneNumberLogin.inputType = InputType.TYPE_CLASS_TEXT
        binding.etPhoneNumberLogin.filters = emptyArray()
        binding.etPhoneNumberLogin.keyListener = null
        // The stored email or mobile is masked before display; a missing value is masked as an
        // empty string.
        binding.etPhoneNumberLogin.setText(maskAccount(
            if (isEmailAccount()) {
                user.email.orEmpty()
            } else {
                user.mobile.orEmpty()
            },
            isEmailAccount()
        ))
        binding.etPhoneNumberLogin.gravity = Gravity.CENTER

        // The toolbar arrow gets a separate listener instance with the same 200 ms throttle as the
        // button.
        binding.toolbarStatusLogin.addDbImageView {
            setImageResource(com.galtavo.transaient.R.drawable.icon_arrow_left)
            setThrottledClickListener(200L, AuthPhoneClickListener(this@AuthenticationPhoneFragment, 1))
        }

    }

    override fun setListener() {
        super.setListener()
        // The field shows the account masked, so the code is asked for the account itself. Taps
        // within 200 ms of each other are dropped.
        binding.btGetCodeLogin.setThrottledClickListener(200L, AuthPhoneClickListener(this, 0))
    }

    /**
     * Looked up from ServiceHub on each call, the same way as on the code-entry screen.
     */
    fun isEmailAccount(): Boolean {
        return TextUtils.equals(
            ServiceHub.getUser().currentUser.accountTypeStrict,
            "email"
        )
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
