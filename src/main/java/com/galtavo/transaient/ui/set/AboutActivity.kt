package com.galtavo.transaient.ui.set


import app.reflect.getStringRes
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.error.RequestHelper
import app.feedback.AboutClickListener2
import app.feedback.PrivacyAgreementRouterCoroutine
import app.feedback.UserAgreementRouterCoroutine
import app.insets.HiddenTestClickListener
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.lifecycle.LifecycleScopes
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityAboutUsBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.test.TestActivity
import com.zenderex.atmosphere.protocol.ann.IUpdateActivity
import kotlin.jvm.internal.Ref
import unnamed.StringHelper

/**
 * <pre>
 *     desc   : 关于我们
 * </pre>
 */
class AboutActivity : BaseDataBindActivity<ActivityAboutUsBinding>(ActivityAboutUsBinding::inflate), IUpdateActivity {



    private fun bindRegistrationNumber() {
        val textContent = getStringRes(R.string.register_number_label)
        val textValue = getStringRes(R.string.register_number)

        // The colour covers the value's length, starting right after the label. For example, a
        // 5-char label and a 10-char value colour 5..15.
        val ssb = SpannableStringBuilder(StringHelper.joinPair(textContent, textValue))
        ssb.setSpan(
            ForegroundColorSpan(getColor(com.zenderex.atmosphere.skin.R.color.colorprimary, null)),
            textContent.length,
            textContent.length + textValue.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.registrationNumberTv.text = ssb
    }

    private fun onCheckUpdateClick(view: View) {
        ServiceHub.http.update().checkForUpdates(this)
    }

    /**
     * hasUpdate() returning non-null shows its version name; null shows the no-update view. Runs
     * from initView, onResume and updateApp, so the row follows each check.
     */
    private fun refreshVersionUpdateUi() {
        ServiceHub.http.update().hasUpdate()?.run {
            binding.appNoUpdateView.hideView()
            binding.appNewVersionTv.showView()
            binding.appNewVersionTv.text = this.vname
        } ?: run {
            binding.appNoUpdateView.showView()
            binding.appNewVersionTv.hideView()
        }
    }

    private fun onPrivacyPolicyClick(view: View) {
        RequestHelper.launchDefault(
            LifecycleScopes.scopeOf(this)) { PrivacyAgreementRouterCoroutine(this@AboutActivity) }
    }



    private fun onContactUsClick(view: View) {
        ServiceHub.router.startLauncher(this, "transaient://com.dalsaria.earphone/contact_us")
    }
    private fun onTermsOfServiceClick(view: View){
        RequestHelper.launchDefault(
            LifecycleScopes.scopeOf(this)) { UserAgreementRouterCoroutine(this@AboutActivity) }
    }

    /**
     * setListener below does not call super itself, so the base listener setup runs here. The two
     * Ref holders keep the click count and the last click time across clicks.
     */
    private fun toTestActivity() {
        //隐藏测试入口
        super.setListener()
        val clickCount = Ref.IntRef()
        val lastTime = Ref.LongRef()
        binding.textViewTitle.setOnClickListener(AboutClickListener2(lastTime, clickCount, this))
    }

    //间隔不超过一秒的连续点击达到 threshold 次后打开测试页
    fun onTitleClick(lastTime: Ref.LongRef, clickCount: Ref.IntRef, threshold: Int, view: View) {
        // A first click (lastTime 0) never resets. A gap over 1000 ms sets the count to 0, and
        // that click is not counted. With threshold 5, five clicks each within a second open
        // TestActivity. The count then restarts from 0.
        if (lastTime.element != 0L && System.currentTimeMillis() - lastTime.element > 1000L) {
            clickCount.element = 0
        } else if (++clickCount.element == threshold) {
            clickCount.element = 0
            TestActivity.start(this)
        }
        // Updated on every click, including resets, so each gap is measured from the previous
        // click.
        lastTime.element = System.currentTimeMillis()
    }

    override fun updateApp() {
        refreshVersionUpdateUi()
    }

    override fun initView() {
        binding.titleBar.setup()
        binding.appVersionTv.text = "v" + ProviderApplicationInfo.vname
        bindRegistrationNumber()
        refreshVersionUpdateUi()
    }

    override fun onResume() {
        super.onResume()
        refreshVersionUpdateUi()
    }

    override fun setListener() {
        val itemBottom = binding.registrationNumberTv
        WindowInsetsUtils.applyBottomPadding(this, itemBottom)
        toTestActivity()
        // Each row ignores repeat taps within 200 ms.
        binding.itemViewVersionUpdate.setThrottledClickListener(200L) { onCheckUpdateClick(it) }
        binding.itemViewTermsOfService.setThrottledClickListener(200L) { onTermsOfServiceClick(it) }
        binding.registrationNumberTv.setOnClickListener(HiddenTestClickListener())
        binding.itemViewPrivacyPolicy.setThrottledClickListener(200L) { onPrivacyPolicyClick(it) }
        binding.contactUs.setThrottledClickListener(200L) { onContactUsClick(it) }
    }
}
