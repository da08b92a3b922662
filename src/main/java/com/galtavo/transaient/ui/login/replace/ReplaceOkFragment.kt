/*
 * Shows the screen that confirms a changed email or phone number, with a masked account and a
 * button to log in again. initView takes the LoginRequest from the host activity's scope, and
 * initData then reads its previousMethod and inputCode. Because mLoginRequest is lateinit,
 * initData depends on initView having run first. A back press calls returnToLogin, and so does any
 * other caller of the static entry point; it clears every activity and opens the login route.
 */
package com.galtavo.transaient.ui.login.replace

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.account.ui.ReplaceOkClickListener
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import app.reflect.getStringRes
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentReplaceOkBinding
import com.galtavo.transaient.proider.user.switchVisitor
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.atmosphere.protocol.ILoginAgreement
import java.util.Locale
import login.AccountType

class ReplaceOkFragment : BaseDataBindFragment<FragmentReplaceOkBinding>(FragmentReplaceOkBinding::inflate) {
    /**
     * Assigned in initView; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mLoginRequest: LoginRequest
    override fun initData() {
        // Only an EMAIL method picks the email wording; PHONE, or any other method, falls through
        // to the phone strings in both branches below.
        val method = mLoginRequest.previousMethod.name.lowercase(Locale.ROOT)
        val isEmail = TextUtils.equals(method, AccountType.EMAIL.name.lowercase())
        binding.tvWelcomeTitleLogin.text = if (isEmail) {
            CompatUtils.getStringRes(R.string.login_change_email_success)
        } else {
            CompatUtils.getStringRes(R.string.login_change_phone_success)
        }
        binding.tvRegisterInfoLogin.text = if (isEmail) {
            CompatUtils.getStringRes(R.string.login_change_email_success_tip)
        } else {
            CompatUtils.getStringRes(R.string.login_change_phone_success_tip)
        }
        // Shows inputCode masked by maskAccount, which is told whether the value is an email or a
        // phone number.
        binding.etPhoneNumberLogin.text =
            maskAccount(mLoginRequest.inputCode, isEmail)
        binding.btGetCodeLogin.text = CompatUtils.getStringRes(R.string.login_again)
    }

    override fun initView() {
        // This is scoped to the host activity rather than to this fragment, so it holds whatever
        // previousMethod and inputCode the earlier steps of the flow stored there.
        mLoginRequest = getScopeViewModel(requireActivity(), LoginRequest::class.java)
        // Both buttons drop repeat taps within 200 ms; the second argument is the only thing that
        // tells the two listeners apart.
        binding.btGetCodeLogin.setThrottledClickListener(200L, ReplaceOkClickListener(this, 0))
        binding.ivWelcomeClose.setThrottledClickListener(200L, ReplaceOkClickListener(this, 1))
        // The field only displays the masked account here, so it is centred and cannot be edited
        // or clicked.
        binding.etPhoneNumberLogin.gravity = Gravity.CENTER
        binding.etPhoneNumberLogin.isEnabled = false
        binding.etPhoneNumberLogin.isClickable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchVisitor("replaceOk")
        // The callback is enabled from the start and tied to viewLifecycleOwner, so it is removed
        // when this fragment's view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToLogin()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    companion object {
        const val defaultIndex = 0

        @JvmStatic
        fun returnToLogin() {
            // If the activity on top already implements ILoginAgreement, the call returns without
            // showing the dialog, finishing activities or launching login again.
            if (ActivityUtils.getTopActivity() is ILoginAgreement) return
            // The re-login note (app.tws.DelayedTask's task 4; that grab-bag stays left out).
            ThreadUtils.runOnUiThread {
                LoadingDialog.create(Utils.getApp(), LoadingStyle.DEFAULT)
                    .apply { dialog.setTitle(getStringRes(R.string.timeout_and_login_again)) }.show()
            }
            // Every activity is finished first, so the login route opened next has no screen of
            // this flow left behind it.
            ActivityUtils.finishAllActivities()
            ServiceHub.router.startLauncher(
                Utils.getApp(),
                "transaient://com.dalsaria.earphone/login"
            )
        }
    }
}
