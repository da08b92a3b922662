/*
 * A single function class whose integer kind decides how it edits a layout-params object. invoke
 * casts the argument to LinearLayout or FrameLayout params according to kind, then sets margins
 * converted from pt to pixels and, for frame params, gravity. The companion holds one shared
 * instance per kind, and the view stylers here pass these instances instead of building new ones.
 */
package app.ui.statepage

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

internal class LayoutParamsConfigurer(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(params: Any?): Unit = when (kind) {
        // The cast throws ClassCastException when the caller passes params of the other layout
        // type. For example, handing FrameLayout.LayoutParams to kind 4 fails.
        0, 1, 4, 5, 7, 8, 9, 12 -> applyLinearLayoutParams(params as LinearLayout.LayoutParams)
        // Kind 13 and any number not listed also fall through to the FrameLayout path.
        2, 3, 6, 10, 11 -> applyFrameLayoutParams(params as FrameLayout.LayoutParams)
        else -> applyFrameLayoutParams(params as FrameLayout.LayoutParams)
    }

    private fun applyFrameLayoutParams(params: FrameLayout.LayoutParams) {
        // Kind 13 and unlisted kinds only set gravity to CENTER and leave the margins unchanged.
        when (kind) {
            2, 10 -> params.topMargin = AdaptScreenUtils.pt2Px(32f)
            3, 6, 11 -> {
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = AdaptScreenUtils.pt2Px(40f)
            }
            else -> params.gravity = Gravity.CENTER
        }
    }

    private fun applyLinearLayoutParams(params: LinearLayout.LayoutParams) {
        when (kind) {
            0, 4 -> params.topMargin = AdaptScreenUtils.pt2Px(16f)
            1, 5 -> params.topMargin = AdaptScreenUtils.pt2Px(4f)
            // One pixel value is reused for all three sides. Kind 9 differs only in that its top
            // margin is 4 pt instead of 16 pt.
            8 -> {
                val margin = AdaptScreenUtils.pt2Px(16f)
                params.topMargin = margin
                params.leftMargin = margin
                params.rightMargin = margin
            }
            9 -> {
                params.topMargin = AdaptScreenUtils.pt2Px(4f)
                val margin = AdaptScreenUtils.pt2Px(16f)
                params.leftMargin = margin
                params.rightMargin = margin
            }
            // Kind 7, and any other kind that reaches this method, leaves the params unchanged.
            12 -> params.topMargin = AdaptScreenUtils.pt2Px(40f)
            else -> Unit
        }
    }

    /**
     * Several instances behave the same: kinds 2 and 10 both set a 32 pt top margin, and kinds 3,
     * 6 and 11 all centre horizontally with a 40 pt top margin.
     */
    companion object {
        @JvmField
        val linearTopMargin16 = LayoutParamsConfigurer(0)

        @JvmField
        val linearTopMargin4 = LayoutParamsConfigurer(1)

        @JvmField
        val frameTopMargin32 = LayoutParamsConfigurer(2)

        @JvmField
        val frameCenterTop40 = LayoutParamsConfigurer(3)

        @JvmField
        val emptyTitleLayout = LayoutParamsConfigurer(4)

        @JvmField
        val loadingTextLayout = LayoutParamsConfigurer(5)

        @JvmField
        val frameCenterTop40Alt = LayoutParamsConfigurer(6)

        /**
         * Does nothing to the params, but still requires them to be LinearLayout.LayoutParams.
         */
        @JvmField
        val plainLinearLayout = LayoutParamsConfigurer(7)

        @JvmField
        val errorTitleLayout = LayoutParamsConfigurer(8)

        @JvmField
        val errorSubtitleLayout = LayoutParamsConfigurer(9)

        @JvmField
        val retryButtonLayout = LayoutParamsConfigurer(10)

        @JvmField
        val frameCenterTop40Second = LayoutParamsConfigurer(11)

        @JvmField
        val linearTopMargin40 = LayoutParamsConfigurer(12)

        @JvmField
        val frameCenter = LayoutParamsConfigurer(13)
    }
}
