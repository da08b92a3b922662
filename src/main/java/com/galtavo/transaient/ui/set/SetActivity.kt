/*
 * Account and security screen that shows either the email row or the phone row, depending on the
 * account type, and greys out the shown row when its value is empty. The toolbar and the listeners
 * are set in setListener. Signing out switches to a visitor, finishes every activity and opens the
 * login route.
 */
package com.galtavo.transaient.ui.set

import android.view.View
import app.feedback.SetActivityBindingInflater
import app.feedback.SetClickListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.user.switchVisitor
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivitySetBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * <pre>
 *     desc   : 账号与安全
 * </pre>
 */
class SetActivity : BaseDataBindActivity<ActivitySetBinding>(SetActivityBindingInflater.INFLATER) {

    companion object {
        const val defaultValue: Int = 0
    }

    override fun initView() {
        val user = ServiceHub.user.currentUser
        var mobile: String? = user.mobile
        // Null contact values become empty strings, so the checks below only need isNotEmpty.
        mobile = mobile ?: ""
        var email: String? = user.email
        email = email ?: ""
        val type = user.accountTypeStrict
        // Only the exact string "email" picks the email row. Any other type, including an unknown
        // one, shows the phone row.
        val isEmail = "email" == type
        if (isEmail) {
            binding.itemViewPhoneNumber.visibility = View.GONE
        } else {
            binding.itemViewEmailAddress.visibility = View.GONE
        }
        // An empty value leaves the row blank, disabled and at half opacity. For example, a phone
        // account with a null mobile shows an empty, untappable row at 0.5 alpha.
        if (isEmail) {
            if (email.isNotEmpty()) {
                binding.itemViewEmailAddress.setOptionTv(maskAccount(email, true))
                binding.itemViewEmailAddress.isEnabled = true
                binding.itemViewEmailAddress.alpha = 1.0f
            } else {
                binding.itemViewEmailAddress.setOptionTv("")
                binding.itemViewEmailAddress.isEnabled = false
                binding.itemViewEmailAddress.alpha = 0.5f
            }
        } else {
            if (mobile.isNotEmpty()) {
                binding.itemViewPhoneNumber.setOptionTv(maskAccount(mobile, false))
                binding.itemViewPhoneNumber.isEnabled = true
                binding.itemViewPhoneNumber.alpha = 1.0f
            } else {
                binding.itemViewPhoneNumber.setOptionTv("")
                binding.itemViewPhoneNumber.isEnabled = false
                binding.itemViewPhoneNumber.alpha = 0.5f
            }
        }
    }

    override fun setListener() {
        super.setListener()
        binding.toolbar.setup()
        // Each row shares SetClickListener, told apart by 0 for phone, 1 for email and 2 for the
        // logout-account row.
        binding.itemViewPhoneNumber.setThrottledClickListener(200L, SetClickListener(this, 0))
        binding.itemViewEmailAddress.setThrottledClickListener(200L, SetClickListener(this, 1))
        //注销账号
        binding.itemViewLogoutAccount.setThrottledClickListener(200L, SetClickListener(this, 2))
        //退出登录
        binding.itemViewLogoutLogout.setThrottledClickListener(200L) {
            // Signs out to a visitor, closes every screen and opens the login route from the
            // application context.
            switchVisitor("set")
            ActivityUtils.finishAllActivities()
            ServiceHub.router.startLauncher(Utils.getApp(), "transaient://com.dalsaria.earphone/login")
        }
    }
}
