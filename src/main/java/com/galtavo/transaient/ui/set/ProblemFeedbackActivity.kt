/*
 * Feedback form showing the masked account phone, an email row and a text box capped at maxLength
 * characters with a character counter. Content is shown at once after the loader is registered,
 * and the submit item starts disabled. Typing is routed to a watcher that receives this activity.
 */
package com.galtavo.transaient.ui.set

import android.text.InputFilter
import app.feedback.FeedbackTextWatcher
import app.feedback.NonNullConsumer
import app.feedback.ProblemFeedbackClickListener
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.maskPhoneNumber
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityProblemFeedBackBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.skin.R
import com.zenderex.loading.dialog.LoadingDialog

/**
 * <pre>
 *     desc   : ProblemFeedbackActivity
 * </pre>
 */
class ProblemFeedbackActivity :
    BaseDataBindActivity<ActivityProblemFeedBackBinding>(ActivityProblemFeedBackBinding::inflate) {

    companion object {
        const val defaultValue: Int = 0
    }

    @JvmField
    val maxLength: Int = 1000

    override fun initView() {
        WindowInsetsUtils.applyBottomMargin(this, binding.itemViewLogoutLogout)
        //手机号
        binding.itemViewPhoneNumber.setOptionTv(maskPhoneNumber(ServiceHub.user.currentUser.mobile))
        //初始化加载器
        @Suppress("UNCHECKED_CAST")
        registerLoadSirByView(binding.nestedScrollContent, null, NonNullConsumer as (Any?) -> Any?)
        // Switches the registered loader straight to its content state, since nothing is fetched
        // first in this class.
        showSuccess()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed after super, so a loading dialog left open from this screen does
        // not outlive it.
        LoadingDialog.dismiss()
    }

    override fun setListener() {
        super.setListener()
        binding.itemViewEmailAddress.setIconColor(getColor(R.color.colortextprimary, null))
        binding.itemViewEmailAddress.setThrottledClickListener(200L, ProblemFeedbackClickListener(this, 0))
        //submit
        binding.itemViewLogoutLogout.setThrottledClickListener(200L, ProblemFeedbackClickListener(this, 1))
        // Submit stays disabled until something else enables it, and no code in this class does.
        binding.itemViewLogoutLogout.isEnabled = false
        val maxLengthFilter = maxLength
        binding.editTextFeedbackContent.filters = arrayOf(InputFilter.LengthFilter(maxLengthFilter))
        binding.textViewRemainingChars.text = "0/${maxLengthFilter}"
        binding.textViewRemainingChars.setTextColor(getColor(R.color.colortexttertiary, null))
        binding.editTextFeedbackContent.addTextChangedListener(FeedbackTextWatcher(this))
    }

}
