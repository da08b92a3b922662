/*
 * Acts as an ImageRequestOptions configurer: invoking it writes the stored url, a drawable chosen
 * by position for error and fallback, and the activity's guideMarginPx as width into the options
 * object it is given, changing that object in place.
 */
package app.selvevio

import app.image.ImageRequestOptions
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.chat.selvevio.SelvevioGuideActivity

/**
 * 引导页图片的加载配置：图片地址、占位图及宽度
 */
class SelvevioBannerLoader(
    private val url: String,
    private val activity: SelvevioGuideActivity,
    private val position: Int
) : (ImageRequestOptions) -> Unit {
    private fun configureRequest(options: ImageRequestOptions) {
        // Position 0 gets the banner placeholder drawable; every other value, negatives included,
        // gets the step illustration placeholder. For example, position 2 uses the step drawable.
        when (position) {
            0 -> {
                options.placeholder = url
                options.error = R.drawable.selvevio_banner_placeholder
                options.fallback = R.drawable.selvevio_banner_placeholder
                options.width = activity.guideMarginPx
            }
            else -> {
                options.placeholder = url
                options.error = R.drawable.selvevio_step_illustration_placeholder
                options.fallback = R.drawable.selvevio_step_illustration_placeholder
                options.width = activity.guideMarginPx
            }
        }
    }
    override fun invoke(w: ImageRequestOptions) = configureRequest(w)
}
