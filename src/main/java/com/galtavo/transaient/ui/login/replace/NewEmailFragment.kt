package com.galtavo.transaient.ui.login.replace

import androidx.activity.OnBackPressedCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import login.AccountType
import login.FragmentSwitcher
import app.reflect.getStringRes
import app.insets.addDbImageView
import com.galtavo.transaient.ext.invisible

/**
 * 填写新邮箱
 */
class NewEmailFragment : PhoneFragment() {

    override val tip: String
        get() = getStringRes(R.string.enter_a_new_email_and_complete_verification)

    override val hint: String
        get() = getString(R.string.please_enter_email_address_2ba4c8)

    private var onBackPressedCallback: OnBackPressedCallback? = null
    override val method: AccountType
        get() = AccountType.EMAIL
    override val isOtherLoginVisible: Boolean = false
    /**
     * Unlike the screen that verifies the current identifier, this one requires the agreement.
     */
    override val isAgreementRequired: Boolean = true

    override val fragmentTag: String
        get() = "new_email_verification_code"

    /**
     * The typed email is neither stored nor prefilled, so the field starts empty every time.
     */
    override fun saveInput(value: String) = Unit
    override fun prefillInput() = Unit
    override fun initView() {
        super.initView()

        binding.viewHeaderLogin.invisible()
        binding.tvTitleLogin.text = getStringRes(R.string.fill_in_new_email_address)
        binding.btGetCodeLogin.text = getStringRes(R.string.get_verification_code_d369f4)

        // The toolbar icon goes through the back callback, so it reaches "phone" just as system
        // back does. The callback is read at click time, after it is assigned.
        binding.toolbarStatusLogin.addDbImageView { onBackPressedCallback?.handleOnBackPressed() }
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (activity as? FragmentSwitcher)
                    ?.switchFragment("phone", false)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback!!
        )
    }

    override fun loadData() {
        super.loadData()
        // The keyboard is shown after the base loadData has finished.
        KeyboardUtils.showSoftInput()
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback?.remove()
    }
}
