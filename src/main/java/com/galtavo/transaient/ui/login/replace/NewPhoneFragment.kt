/*
 * Runs the step for entering a new phone number, reusing the phone-entry screen with its own
 * title, button text and a visible tip. When a PostCodeEvent arrives it dismisses the loading
 * dialog. If the code was sent, it switches the host to "new_phone_verification_code"; otherwise
 * it sets switchPending. Back, from the system or the toolbar arrow, returns to the "phone" step,
 * and the keyboard is raised after data loading begins.
 */
package com.galtavo.transaient.ui.login.replace

import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.zenderex.loading.dialog.LoadingDialog
import login.FragmentSwitcher
import com.galtavo.transaient.ui.login.login.LoginIntent
import login.PostCodeEvent
import app.reflect.getStringRes
import app.insets.addDbImageView
import app.insets.setThrottledClickListener
import app.insets.showView
import com.galtavo.transaient.ext.invisible

/**
 * 填写新手机
 */
class NewPhoneFragment : PhoneFragment() {

    private var onBackPressedCallback: OnBackPressedCallback? = null
    override fun isOtherLoginVisible(): Boolean = false

    /**
     * super.onLoginEvent is not called, so the base class never sees any event delivered here, and
     * anything other than PostCodeEvent is dropped.
     */
    override fun onLoginEvent(it: LoginIntent) {
        if (it is PostCodeEvent) {
            LoadingDialog.dismiss()
            if (it.sent) {
                (requireActivity() as FragmentSwitcher)
                    .switchFragment("new_phone_verification_code", false)

            } else {
                // switchPending is inherited from PhoneFragment; nothing in this class reads it.
                switchPending = true
            }
        }
    }

    override fun initView() {
        super.initView()
        binding.topSpacer.invisible()
        binding.tvTipLogin.text = getStringRes(
            R.string.fill_in_new_phone_number_5db151
        )
        binding.btGetCodeLogin.text = getStringRes(
            R.string.get_verification_code_d369f4
        )
        binding.tipText.text = getStringRes(
            R.string.enter_a_new_phone_number_and_complete_verification_nthe_new_279e0e
        )
        binding.tipText.showView()
        // Enabled at once rather than waiting for the user to type a number.
        binding.btGetCodeLogin.isEnabled = true
        binding.toolbarStatusLogin.addDbImageView {
            setImageResource(com.galtavo.transaient.R.drawable.icon_arrow_left)
            // The arrow reads the callback field only when tapped, so the assignment below is in
            // time.
            setThrottledClickListener(200L) { onBackPressedCallback?.handleOnBackPressed() }
        }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("phone", false)
            }
        }
        // Bound to this fragment's lifecycle, then removed again in onDestroy.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback!!
        )
    }

    override fun loadData() {
        super.loadData()
        // Called after the base load so the keyboard appears once the screen's own loading has
        // started.
        KeyboardUtils.showSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback?.remove()
    }
}
