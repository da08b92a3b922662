/*
 * Guides the user through the Selvevio binding steps and, on finish, returns two flags saying
 * whether to switch and whether the account was unbound. The extra_assume_bound intent extra picks
 * the bound layout, with the account button shown, or the unbound one, with the primary button
 * shown. initView also sets the step texts and launches a default request with ExPageData on the
 * lifecycle scope. Both buttons use GuideClickListener and are told apart by index 0 or 1. Results
 * from launched activities go to GuideResultCallback, and loadBanners loads any non-blank step
 * images.
 */
package com.galtavo.transaient.ui.chat.selvevio

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import app.selvevio.GuideResultCallback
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

    /**
     * 12pt is converted to pixels once, when the activity is constructed.
     */
    val guideMarginPx = AdaptScreenUtils.pt2Px(12f)
    /**
     * Both flags start as false and are written into the result Intent in finish.
     */
    @JvmField var switchOnReturn = false
    @JvmField var unboundOnReturn = false
    @JvmField var bindState = BindState.UNBOUND

    companion object {
        /** The guide's first step, which GuideClickListener reads. */
        const val INITIAL_STEP = 0
    }

    /**
     * The launcher is registered as a field initializer, so it exists before the activity starts,
     * which the Activity Result API requires.
     */
    @JvmField val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        GuideResultCallback(this))

    /**
     * Every call to finish returns RESULT_OK, and the two flags are the only data the caller gets
     * back.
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
        // A missing intent or extra counts as false, which leads to the unbound state.
        val assumeBound = intent?.getBooleanExtra("extra_assume_bound", false) == true
        if (assumeBound) {
            bindState = BindState.BOUND
            binding.selvevioGuidePrimaryBtn.hideView()
            binding.selvevioGuideAccountBtn.showView()
        } else {
            setUnboundState()
        }
        binding.selvevioStep2Desc.setText(CompatUtils.getStringRes(R.string.selvevio_step2_desc_scan_flow))
        binding.selvevioStep3Desc.setText(CompatUtils.getStringRes(R.string.selvevio_step3_desc_scan_flow))
        RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(this),
            ExPageData(this, null))
    }

    override fun setListener() {
        super.setListener()
        // The 200 ms throttle drops repeated taps, and the index 0 marks the primary button for
        // GuideClickListener.
        binding.selvevioGuidePrimaryBtn.setThrottledClickListener(
            200L,
            onClickListener = GuideClickListener(this@SelvevioGuideActivity, 0)
        )
        binding.selvevioGuideAccountBtn.setThrottledClickListener(
            200L,
            onClickListener = GuideClickListener(this@SelvevioGuideActivity, 1)
        )
    }

    fun setUnboundState() {
        bindState = BindState.UNBOUND
        binding.selvevioGuidePrimaryBtn.showView()
        binding.selvevioScanText.setText(CompatUtils.getStringRes(R.string.selvevio_scan))
        binding.selvevioGuideAccountBtn.hideView()
    }

    fun loadBanners(step1BannerUrl: String?, step2IllustrationUrl: String?) {
        // A null or blank URL is skipped and the view keeps its current image; the last loader
        // argument is 0 for the step 1 banner and 1 for the step 2 illustration.
        step1BannerUrl?.takeUnless { it.isBlank() }?.let { url ->
            loadImageFromSource(binding.selvevioStep1Banner,
                SelvevioBannerLoader(
                    url,
                    this@SelvevioGuideActivity,
                    0
                )
            )
        }
        step2IllustrationUrl?.takeUnless { it.isBlank() }?.let { url ->
            loadImageFromSource(binding.selvevioStep2Illustration,
                SelvevioBannerLoader(
                    url,
                    this@SelvevioGuideActivity,
                    1
                )
            )
        }
    }
}
