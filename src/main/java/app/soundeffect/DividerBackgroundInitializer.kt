/*
 * Paints a view with the skin's line colour and gives it full-width linear layout params one
 * adapted point tall, indented by LeftMarginSetter.
 */
package app.soundeffect

import android.widget.LinearLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.skin.R

internal fun DividerBackgroundInitializer(v: DbView) {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.color = getColor(R.color.color_line, null)
    v.setBackground(drawableBuilder.build())

    // pt2Px turns 1 point into pixels for the height, so the line thickness follows the screen
    // adaptation.
    setLinearLayoutParams(v, LinearLayout.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(1f), ::LeftMarginSetter)
}
