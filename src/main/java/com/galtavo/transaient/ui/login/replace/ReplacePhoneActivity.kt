/*
 * Hosts the flow that verifies the current phone number and then sets a new phone number or email,
 * with each step a fragment chosen by a string tag. initView records on an activity-scoped
 * LoginRequest which account type is being replaced, and the fragments read it from there.
 * loadData opens the "phone" step, and each later step is reached through switchFragment.
 */
package com.galtavo.transaient.ui.login.replace

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.account.ui.ReplacePhoneBindingInflater
import app.beauty.FragmentSwitcher
import app.beauty.showFragment
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityReplacePhoneBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.login.EmptyFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import login.AccountType
import login.FragmentSwitcher as LoginFragmentSwitcher

class ReplacePhoneActivity :
    BaseDataBindActivity<ActivityReplacePhoneBinding>(ReplacePhoneBindingInflater),
    FragmentSwitcher, LoginFragmentSwitcher {
    lateinit var mLoginRequest: LoginRequest
    override fun context(): Int {
        return R.id.cl_root_replace
    }

    /**
     * TextUtils.equals accepts null, so a null or unknown tag yields EmptyFragment instead of
     * throwing.
     */
    override fun createFragment(tag: String?): Fragment {
        return when {
            TextUtils.equals(tag, "phone") -> AuthenticationPhoneFragment()
            TextUtils.equals(tag, "verification_code") -> AuthenticationPhoneCodeFragment()

            TextUtils.equals(tag, "new_phone") -> NewPhoneFragment()
            TextUtils.equals(tag, "new_phone_verification_code") -> NewPhoneCodeFragment()

            TextUtils.equals(tag, "new_email") -> NewEmailFragment()
            TextUtils.equals(tag, "new_email_verification_code") -> NewEmailCodeFragment()

            // The same success screen ends both the phone and the email branch; it picks its
            // wording from previousMethod.
            TextUtils.equals(tag, "new_phone_ok") -> ReplaceOkFragment()
            else -> EmptyFragment()
        }

    }

    override fun initView() {
        mLoginRequest = getScopeViewModel(this, LoginRequest::class.java)
        val method = intent.getStringExtra("account_method")
        // An explicit "email" or "phone" extra wins. With no such extra, the current user's
        // accountTypeStrict decides. For example, with no extra and a value of "email", the result
        // is EMAIL; anything else gives PHONE.
        mLoginRequest.previousMethod = when {
            TextUtils.equals(method, AccountType.EMAIL.name.lowercase()) -> AccountType.EMAIL
            TextUtils.equals(method, AccountType.PHONE.name.lowercase()) -> AccountType.PHONE
            TextUtils.equals(ServiceHub.user.currentUser.accountTypeStrict, "email") -> AccountType.EMAIL
            else -> AccountType.PHONE
        }
    }

    override fun loadData() {
        super.loadData()
        // The flow always starts at the verification step of the current phone number.
        switchFragment("phone", false)
    }


    override fun selectFragment(fragment: Fragment?) {}

    /**
     * isAdd is ignored; true is always passed on to showFragment.
     */
    override fun switchFragment(tagFragmentVerificationCode: String, isAdd: Boolean) {
        showFragment(
            supportFragmentManager,
            this,
            tagFragmentVerificationCode,
            true
        )
    }
}
