/*
 * Turns a DbTextView into a rounded, filled call-to-action button labelled with the
 * empty_try_right_now string, whose throttled click runs onClickAction. It is applied as a
 * (DbTextView) -> Unit, for example by VerticalLayoutBuilder when showActionButton is true.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal class ActionButtonStyler(
    private val onClickAction: () -> Unit,
) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            background = z2.ShapeBuilder().apply {
                // The 12 pt corner radius is converted to pixels for the current screen.
                cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
                d(
                    getColor(R.color.pressed_solid_color, null),
                    getColor(R.color.button_color_1, null),
                )
            }.build()
            text = getStringRes(StringR.string.empty_try_right_now)
            setTextSizePtRes(16)
            gravity = Gravity.CENTER
            // The padding is 20 pt left and right and 13 pt top and bottom, in left, top, right,
            // bottom order.
            setPadding(
                AdaptScreenUtils.pt2Px(20f),
                AdaptScreenUtils.pt2Px(13f),
                AdaptScreenUtils.pt2Px(20f),
                AdaptScreenUtils.pt2Px(13f),
            )
            setTextColor(getColor(R.color.colorOnPrimary, null))
            setThrottledClickListener(200L) { onClickAction() }
            // frameTopMargin32 (kind 2) sets a 32 pt top margin and casts the params it receives
            // to FrameLayout.LayoutParams.
            setFrameLayoutParams(-2, -2, LayoutParamsConfigurer.frameTopMargin32)
        }
}
