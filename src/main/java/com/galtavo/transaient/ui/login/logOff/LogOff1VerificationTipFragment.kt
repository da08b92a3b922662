/*
 * Builds the tip from a string resource with the current user's masked email or phone number put
 * in. It then bolds and colors the first match of each of three fixed phrases. All styling is done
 * on one SpannableString of the finished text, which replaces the plain text at the end.
 */
package com.galtavo.transaient.ui.login.logOff

import android.text.Spanned
import android.text.TextUtils
import app.reflect.CompatUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.maskAccount
import app.insets.setThrottledClickListener
import login.FragmentSwitcher
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentVerificationTipBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.zenderex.atmosphere.skin.R as SkinR

/**
 * First log-off step: shows the masked account that will be unbound and moves to "LOGOFF_PHONE"
 * when the button is tapped.
 */
class LogOff1VerificationTipFragment : BaseDataBindFragment<FragmentVerificationTipBinding>(
    FragmentVerificationTipBinding::inflate
) {

    override fun initData() {

    }

    override fun initView() {
        getScopeViewModel(requireActivity(), LoginRequest::class.java)

        binding.apply {

            // as? gives null for a host that is not a FragmentSwitcher, and the tap then does
            // nothing.
            btGetCodeLogin.setThrottledClickListener(200L) {
                (activity as? FragmentSwitcher)?.switchFragment("LOGOFF_PHONE", false)
            }

            val currentUser = ServiceHub.getUser().currentUser
            // TextUtils.equals is false for null, so only an account type of exactly "email" uses
            // the address; every other type uses the mobile number.
            val isEmail = TextUtils.equals(currentUser.accountTypeStrict, "email")
            // A missing address or number becomes an empty string before masking.
            val account = (if (isEmail) {
                currentUser.email
            } else {
                currentUser.mobile
            }) ?: ""
            val xxxx = maskAccount(account, isEmail)
            val tips = getString(if (isEmail) { //是否是邮箱登录
                R.string.logoff_unbind_email_tip
            } else {
                R.string.logoff_unbind_phone_tip
            })
            // Replaces every literal xxxx in the resource with the masked account; the match is
            // case-sensitive.
            verificationTip.text = tips.replace("xxxx", xxxx, false)
            // Spans are placed on the text after substitution, so all the offsets below refer to
            // that text.
            val originText = verificationTip.text.toString()
            val spannableString = android.text.SpannableString(originText)

            try {
                // 独一无二的账号标识
                val targetText = CompatUtils.getStringRes(R.string.unique_account_identifier_0b11d9)
                // Only the first match is styled. indexOf gives -1 when the phrase is absent, and
                // the check below then skips it, leaving endIndex unused. Example: a 4-character
                // phrase found at index 10 is styled from 10 up to 14, end excluded.
                val startIndex = originText.indexOf(targetText)
                val endIndex = startIndex + targetText.length

                if (startIndex >= 0) {

                    // 加粗
                    spannableString.setSpan(
                        android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置文字颜色
                    spannableString.setSpan(
                        android.text.style.ForegroundColorSpan(getColor(SkinR.color.colortextprimary, verificationTip.context)),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // 全部删除
                val targetText2 = CompatUtils.getStringRes(R.string.completely_delete_732796)

                // The second phrase gets the same lookup and the same bold and color spans as the
                // first.
                val startIndex2 = originText.indexOf(targetText2)
                val endIndex2 = startIndex2 + targetText2.length

                if (startIndex2 >= 0) {

                    // 加粗
                    spannableString.setSpan(
                        android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        startIndex2,
                        endIndex2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置文字颜色
                    spannableString.setSpan(
                        android.text.style.ForegroundColorSpan(getColor(SkinR.color.colortextprimary, verificationTip.context)),
                        startIndex2,
                        endIndex2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }


                // 不可逆
                val targetText3 = CompatUtils.getStringRes(R.string.irreversible_f15a29)
                // The third phrase gets the same lookup and styling as the other two.
                val startIndex3 = originText.indexOf(targetText3)
                val endIndex3 = startIndex3 + targetText3.length

                if (startIndex3 >= 0) {


                    spannableString.setSpan(
                        android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                        startIndex3,
                        endIndex3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        android.text.style.ForegroundColorSpan(getColor(SkinR.color.colortextprimary, verificationTip.context)),
                        startIndex3,
                        endIndex3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } catch (error: Exception) {
                // A failure while looking up or styling is only logged; any spans already set stay
                // and are still applied below.
                error.printStackTrace()
            }

            // 应用样式
            verificationTip.text = spannableString
        }
    }

}
