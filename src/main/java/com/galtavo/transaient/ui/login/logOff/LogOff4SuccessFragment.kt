/*
 * Shows the final "account logged off" screen; although named as a fragment, it is an activity
 * started through start() with the account identifier and type as extras. initView masks the
 * identifier, puts it into the phone or email tip in place of "xxxx", then bolds and colours two
 * fixed phrases wherever they appear in that tip. The button and back navigation both open the
 * app's main page through the router and, once there, finish every activity except LoginActivity.
 */
package com.galtavo.transaient.ui.login.logOff

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.blankj.utilcode.util.ActivityUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentLogooffSuccessBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.login.login.LoginActivity
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.atmosphere.protocol.ann.IBackActivity
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import app.reflect.getStringRes

class LogOff4SuccessFragment : BaseDataBindActivity<FragmentLogooffSuccessBinding>(FragmentLogooffSuccessBinding::inflate), IBackActivity {

    /**
     * Scoped to this activity and assigned at the start of initView.
     */
    lateinit var mLoginRequest: LoginRequest

    companion object {
        private const val EXTRA_ACCOUNT_TYPE = "accountType"
        private const val EXTRA_IDENTIFIER = "data"

        /**
         * Callers pass the account type in lowercase, as LogOff3CodeFragment does, because
         * initView compares it against "email" exactly.
         */
        @JvmStatic
        fun start(context: Context, identifier: String, accountType: String) {
            val intent = Intent(context, LogOff4SuccessFragment::class.java)
            intent.putExtra(EXTRA_IDENTIFIER, identifier)
            intent.putExtra(EXTRA_ACCOUNT_TYPE, accountType)
            context.startActivity(intent)
        }

    }


    override fun initView() {
        mLoginRequest = getScopeViewModel(
            this,
            LoginRequest::class.java
        )
        val getCodeLogin = binding.btGetCodeLogin
        // Throttled with 200L; the after-jump callback clears the back stack down to LoginActivity
        // so the user cannot return to the log-off screens.
        getCodeLogin.setThrottledClickListener(200L) {
            val routerWrapper = ServiceHub.getRouter()
            routerWrapper.startLauncher(
                LinkBuilder.builder(this)
                    .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/main"))
                    .setRouterGoAfterCallback {
                        ActivityUtils.finishOtherActivities(LoginActivity::class.java)
                    }
            )


        }
        // A missing extra counts as "phone"; TextUtils.equals is case-sensitive, so "EMAIL" also
        // falls into the phone branch.
        val accountType =
            intent.getStringExtra(EXTRA_ACCOUNT_TYPE) ?: "phone"
        val isEmail = TextUtils.equals(accountType, "email")

        // A missing identifier becomes an empty string before masking.
        val fullIdentifier = intent.getStringExtra(EXTRA_IDENTIFIER) ?: ""
        val displayText = maskAccount(fullIdentifier, isEmail)
        val textLogoffUnbindResId = if (isEmail) {
            string.logoff_unbind_email_success_tip
        } else {
            string.logoff_unbind_phone_success_tip
        }
        // Replaces every "xxxx" in the chosen tip, matching case exactly, with the masked account.
        binding.tvTip.text = getString(textLogoffUnbindResId).replace(
            "xxxx",
            displayText,
            false
        )
        // The substituted text is read back so the phrase positions below are found in the final
        // string.
        val content = binding.tvTip.text.toString()
        val spannableString = SpannableString(content)

        val cancelledText = getStringRes(string.unique_account_identifier_has_been_cancelled_a36750)
        // indexOf finds only the first occurrence; e.g. a phrase at index 10 with length 20 gets
        // the span [10, 30), and if it is absent the index is -1 and no span is set.
        val startIndex = content.indexOf(cancelledText)
        val endIndex =
            startIndex + cancelledText.length
        // Both spans use the same range and the exclusive-exclusive flag, so text inserted at
        // either edge does not take on the styling.
        if (startIndex >= 0) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    getColor(
                        R.color.colortextprimary,
                        binding.tvTip.context
                    )
                ),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Same treatment for the second phrase, computed on the same content string so the two
        // spans do not shift each other.
        val deletedText = getStringRes(string.permanently_deleted_and_cannot_be_retrieved_65060f)
        val startIndex2 = content.indexOf(deletedText)
        val endIndex2 =
            startIndex2 + deletedText.length
        if (startIndex2 >= 0) {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(
                    getColor(
                        R.color.colortextprimary,
                        binding.tvTip.context
                    )
                ),
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvTip.text = spannableString

        binding.successView.play()

    }

    override fun setListener() {
        super.setListener()
    }

    /**
     * Runs the base back handling first and then the same router jump as onBackEvent.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        onBackEvent()
    }

    /**
     * Matches the button: opens the main page and then finishes all activities except
     * LoginActivity.
     */
    override fun onBackEvent() {
        val routerWrapper = ServiceHub.getRouter()
        routerWrapper.startLauncher(
            LinkBuilder.builder(this)
                .setJumpConfig(JumpConfig("transaient://com.dalsaria.earphone/main"))
                .setRouterGoAfterCallback {
                    ActivityUtils.finishOtherActivities(LoginActivity::class.java)
                }
        )
    }
}
