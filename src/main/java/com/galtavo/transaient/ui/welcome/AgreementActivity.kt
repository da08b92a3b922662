/*
 * Shows the user agreement with tappable links and two buttons. Either button finishes the
 * activity and returns the launching intent with the choice in its boolean "agreed" extra.
 */
package com.galtavo.transaient.ui.welcome

import android.text.method.LinkMovementMethod
import com.galtavo.transaient.databinding.ActivityAgreementBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.zenderex.atmosphere.skin.R
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.ui.login.AgreementSpans

/**
 * 用户协议页。
 */
class AgreementActivity : BaseDataBindActivity<ActivityAgreementBinding>(ActivityAgreementBinding::inflate) {

    /**
     * 为协议面板添加安全区内边距，并设置按钮点击与链接文本。
     */
    override fun initView() {
        WindowInsetsUtils.applyInsetPadding(binding.activityAgreementPanel)

        // Agreeing returns 100, the result code RouterResultCallback takes as success; declining
        // returns RESULT_OK. Both also carry the choice as the "agreed" extra.
        setThrottledClickListener(binding.activityAgreementAgree, 200L) {
            // 用户点击同意按钮 - 设置 agreed=true 并返回
            setResult(100, intent.apply {
                // The extra is put on the intent that started this activity, and that same intent
                // is passed back as the result data.
                putExtra("agreed", true)
            })
            finish()
        }

        setThrottledClickListener(binding.activityAgreementCancel, 200L) {
            // 用户点击不同意按钮 - 设置 agreed=false 并返回
            setResult(RESULT_OK, intent.apply {
                putExtra("agreed", false)
            })
            finish()
        }

        // 配置可点击的链接文本
        binding.tvAgreement.setLinkTextColor(getColor(R.color.colorprimary, this))
        // Without LinkMovementMethod, the clickable spans built below would not respond to taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // The spans are built from the text the TextView already holds after inflation, so only
        // the links are added here.
        binding.tvAgreement.text =
            AgreementSpans.createAgreementText(binding.tvAgreement.context, binding.tvAgreement.text.toString())
    }

    /**
     * 此页关闭底部系统安全区内边距。
     */
    override fun shouldApplyBottomSystemInset(): Boolean = false
}
