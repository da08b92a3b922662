/*
 * Styles the error page's retry button and stores it in errorLayout.mErrorBtn. It looks like
 * ActionButtonStyler, with a 12 pt radius, 20/13 pt padding and 16 pt centred text, but its fill
 * uses colorprimary, it gets a fixed id, and no click listener is attached here.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR

internal class ErrorLayoutRetryButtonBinder(private val errorLayout: ErrorLayout) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            errorLayout.mErrorBtn = this
            // The id comes from the base module's resources, so the button can be looked up by
            // that id.
            id = BaseR.id.state_page_tag
            background = z2.ShapeBuilder().apply {
                cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
                d(
                    getColor(R.color.pressed_solid_color, null),
                    getColor(R.color.colorprimary, null),
                )
            }.build()
            text = getStringRes(StringR.string.error_retry)
            setTextSizePtRes(16)
            gravity = Gravity.CENTER
            setPadding(
                AdaptScreenUtils.pt2Px(20f),
                AdaptScreenUtils.pt2Px(13f),
                AdaptScreenUtils.pt2Px(20f),
                AdaptScreenUtils.pt2Px(13f),
            )
            setTextColor(getColor(R.color.colorOnPrimary, null))
            // retryButtonLayout (kind 10) behaves exactly like frameTopMargin32: a 32 pt top
            // margin on FrameLayout.LayoutParams.
            setFrameLayoutParams(-2, -2, LayoutParamsConfigurer.retryButtonLayout)
        }
}
