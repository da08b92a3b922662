/*
 * Hosts the log-off steps as fragments inside cl_root_replace, acting both as the fragment factory
 * (FragmentHost) and as the tag-based FragmentSwitcher the steps call to move between screens.
 * initView fixes the account type on an activity-scoped LoginRequest, which fragments scoped to
 * this activity share, and loadData then opens the "LOGOFF_TIP" step.
 */
package com.galtavo.transaient.ui.login.logOff

import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.beauty.FragmentSwitcher as FragmentHost
import app.beauty.showFragment
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityLogOffBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.login.EmptyFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import login.AccountType
import login.FragmentSwitcher

class LogOffActivity : BaseDataBindActivity<ActivityLogOffBinding>(ActivityLogOffInflater.activityLogOffInflater), FragmentHost, FragmentSwitcher {
    private lateinit var loginRequest: LoginRequest

    override fun initView() {
        loginRequest = getScopeViewModel(
            this, LoginRequest::class.java
        )
        val stringExtra: String? = intent.getStringExtra("account_method")
        // An explicit "email" or "phone" extra wins; otherwise the current user's strict account
        // type decides. For example, with no extra and a user type of "email" the result is EMAIL,
        // and any other value gives PHONE.
        loginRequest.previousMethod = if (TextUtils.equals(stringExtra, "email")) AccountType.EMAIL
            else if (TextUtils.equals(stringExtra, "phone")) AccountType.PHONE
            else if (TextUtils.equals(
                    ServiceHub.getUser().currentUser.getAccountTypeStrict(), "email"
                )
            ) AccountType.EMAIL
            else AccountType.PHONE

    }

    override fun loadData() {
        super.loadData()
        switchFragment("LOGOFF_TIP", false)
    }

    override fun switchFragment(fragmentTag: String, addToBackStack: Boolean) {
        // Hands every tag to showFragment with true as its last argument, whatever addToBackStack
        // is.
        showFragment(supportFragmentManager, this, fragmentTag, true)
    }

    override fun selectFragment(fragment: Fragment?) {
    }

    /**
     * Container view that shown fragments are placed into.
     */
    override fun context(): Int? {
        return R.id.cl_root_replace
    }

    /**
     * Tags are matched exactly and case-sensitively, so the code step must be requested as
     * lowercase "verification_code"; an unknown tag yields EmptyFragment.
     */
    override fun createFragment(fragmentTag: String?): Fragment {

        return if (TextUtils.equals(fragmentTag, "LOGOFF_PHONE")) {
            LogOff2PhoneFragment()
        } else if (TextUtils.equals(fragmentTag, "LOGOFF_TIP")) {
            LogOff1VerificationTipFragment()
        } else if (TextUtils.equals(fragmentTag, "verification_code")) {
            LogOff3CodeFragment()
        } else if (TextUtils.equals(fragmentTag, "LOGOFF_CONFIRM")) {
            LogOffConfirmFragment()
        } else EmptyFragment()
    }
}
