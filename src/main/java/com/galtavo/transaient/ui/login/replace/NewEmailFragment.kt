/*
 * Runs the step for entering a new email address, built on the phone-entry screen with email as
 * the method. It replaces the tip, hint and button text, requires the agreement checkbox, and
 * returns "new_email_verification_code" as its fragment tag. saveInput and prefillInput do
 * nothing, so the field starts empty and nothing typed is stored. Back, from the system or the
 * toolbar arrow, returns to the "phone" step, and the soft keyboard is raised after data loading
 * begins.
 */
package com.galtavo.transaient.ui.login.replace

import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import login.AccountType
import login.FragmentSwitcher
import app.reflect.getStringRes
import app.insets.addDbImageView
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ext.invisible

/**
 * 填写新邮箱
 */
class NewEmailFragment : PhoneFragment() {

    override fun getTip(): String = getStringRes(R.string.enter_a_new_email_and_complete_verification)

    override fun getHint(): String = getString(R.string.please_enter_email_address_2ba4c8)

    private var onBackPressedCallback: OnBackPressedCallback? = null
    override fun getMethod(): AccountType = AccountType.EMAIL
    override fun isOtherLoginVisible(): Boolean = false
    override fun isAgreementRequired(): Boolean = true

    override fun getFragmentTag(): String = "new_email_verification_code"

    /**
     * Both overridden as no-ops so earlier input is neither saved nor restored on this screen.
     */
    override fun saveInput(text: String) = Unit
    override fun prefillInput() = Unit
    override fun initView() {
        super.initView()

        binding.topSpacer.invisible()
        binding.tvTipLogin.text = getStringRes(R.string.fill_in_new_email_address)
        binding.btGetCodeLogin.text = getStringRes(R.string.get_verification_code_d369f4)

        binding.toolbarStatusLogin.addDbImageView {
            setImageResource(com.galtavo.transaient.R.drawable.icon_arrow_left)
            // The arrow reads the callback field only when tapped, so assigning it a few lines
            // below is in time.
            setThrottledClickListener(200L) { onBackPressedCallback?.handleOnBackPressed() }
        }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("phone", false)
            }
        }
        // Bound to this fragment's lifecycle; onDestroy removes it explicitly as well.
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
