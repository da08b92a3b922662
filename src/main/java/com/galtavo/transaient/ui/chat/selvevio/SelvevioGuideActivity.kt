package com.galtavo.transaient.ui.chat.selvevio

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.language3.ActivityResultHandler
import app.error.RequestHelper
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.showView
import app.lifecycle.LifecycleScopes
import app.selvevio.BindState
import app.selvevio.ExPageData
import app.selvevio.GuideClickListener
import app.selvevio.SelvevioBannerLoader
import app.selvevio.SelvevioGuideBindingFactory
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivitySelvevioGuideBinding
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class SelvevioGuideActivity : BaseDataBindActivity<ActivitySelvevioGuideBinding>(SelvevioGuideBindingFactory) {

    val guideMarginPx = AdaptScreenUtils.pt2Px(12f)
    var switchOnReturn = false
    var unboundOnReturn = false
    var bindState = BindState.UNBOUND

    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1))

    /**
     * Every call to finish returns RESULT_OK with both return flags, so the caller always receives
     * them, false unless set elsewhere.
     */
    override fun finish() {
        val result = Intent().apply {
            putExtra("selvevio_switch_on_return", switchOnReturn)
            putExtra("selvevio_unbound_on_return", unboundOnReturn)
        }
        setResult(RESULT_OK, result)
        super.finish()
    }

    override fun initView() {
        // Only an explicit true extra takes the bound layout; a null intent or an absent extra
        // falls through to the unbound setup.
        val assumeBound = intent?.getBooleanExtra("extra_assume_bound", false) == true
        if (assumeBound) {
            bindState = BindState.BOUND
            hideView(binding.selvevioGuidePrimaryBtn)
            showView(binding.selvevioGuideAccountBtn)
        } else {
            setUnboundState()
        }
        binding.selvevioStep2Desc.setText(CompatUtils.getStringRes(R.string.selvevio_step2_desc_scan_flow))
        binding.selvevioStep3Desc.setText(CompatUtils.getStringRes(R.string.selvevio_step3_desc_scan_flow))
        RequestHelper.launchDefault(LifecycleScopes.getScope(this),
            ExPageData(this, null))
    }

    override fun setListener() {
        super.setListener()
        // Both buttons use a 200 ms throttle and the same listener type, constructed with 0 for
        // the primary button and 1 for the account button.
        binding.selvevioGuidePrimaryBtn.setThrottledClickListener(
            200L,
            onClick = GuideClickListener(this@SelvevioGuideActivity, 0)
        )
        binding.selvevioGuideAccountBtn.setThrottledClickListener(
            200L,
            onClick = GuideClickListener(this@SelvevioGuideActivity, 1)
        )
    }

    /**
     * Mirrors the bound branch of initView: the primary button is shown and the account button
     * hidden, with the scan label reset.
     */
    fun setUnboundState() {
        bindState = BindState.UNBOUND
        showView(binding.selvevioGuidePrimaryBtn)
        binding.selvevioScanText.setText(CompatUtils.getStringRes(R.string.selvevio_scan))
        hideView(binding.selvevioGuideAccountBtn)
    }

    /**
     * Each image loads only when its url is non-null and not blank, so a missing url leaves that
     * view untouched.
     */
    fun loadBanners(step1BannerUrl: String?, step2IllustrationUrl: String?) {
        step1BannerUrl?.takeUnless { it.isBlank() }?.let { url ->
            binding.selvevioStep1Banner.loadImageFromSource(
                SelvevioBannerLoader(
                    url,
                    this@SelvevioGuideActivity,
                    0
                )
            )
        }
        step2IllustrationUrl?.takeUnless { it.isBlank() }?.let { url ->
            binding.selvevioStep2Illustration.loadImageFromSource(
                SelvevioBannerLoader(
                    url,
                    this@SelvevioGuideActivity,
                    1
                )
            )
        }
    }
}
