/*
 * Contact screen that hides the email and phone rows with their divider, then launches a load in
 * the activity's lifecycle scope. Each arrow gets a throttled copy listener, told apart by 0 for
 * phone and 1 for email, and the title gets the hidden test listener.
 */
package com.galtavo.transaient.ui.set

import app.error.RequestHelper
import app.feedback.ContactCopyClickListener
import app.feedback.ContactUsActivityBindingInflater
import app.feedback.ContactUsLoadCoroutine
import app.insets.HiddenTestClickListener
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.lifecycle.LifecycleScopes
import com.galtavo.transaient.databinding.ActivityContactUsBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

/**
 * <pre>
 *     desc   : 联系我们
 * </pre>
 */
class ContactUsActivity : BaseDataBindActivity<ActivityContactUsBinding>(ContactUsActivityBindingInflater) {

    companion object {
        const val defaultValue: Int = 0
    }

    override fun initView() {
        // The rows start hidden so nothing shows before the load, and this class never shows them
        // again itself.
        binding.linearLayoutEmailRow.hideView()
        binding.viewDividerEmailPhone.hideView()
        binding.linearLayoutPhoneRow.hideView()
        RequestHelper.launchDefault(
            LifecycleScopes.scopeOf(this)) { ContactUsLoadCoroutine(this@ContactUsActivity) }
    }

    override fun setListener() {
        super.setListener()
        binding.textViewTitle.setOnClickListener(HiddenTestClickListener())
        binding.imageViewPhoneArrow.setThrottledClickListener(200L, ContactCopyClickListener(this, 0))
        binding.imageViewEmailArrow.setThrottledClickListener(200L, ContactCopyClickListener(this, 1))
    }
}
