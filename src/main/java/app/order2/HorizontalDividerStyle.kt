/*
 * Styles a DbView as a full-width horizontal divider 1 pt tall, converted by
 * AdaptScreenUtils.pt2Px, in the primary border colour. MarginParamsConfigurer.leftMargin (variant
 * 2) insets it with a 16 pt left margin.
 */
package app.order2

import com.galtavo.transaient.ext.getColor
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

/** 水平分割线样式。 */
object HorizontalDividerStyle : (DbView) -> Unit {
    override fun invoke(v: DbView) {
        v.setLinearLayoutParams(
            width = MATCH_PARENT,
            height = AdaptScreenUtils.pt2Px(1f),
            block = MarginParamsConfigurer.leftMargin
        )
        v.setBackgroundColor(R.color.colorborderprimary.getColor(null))
    }
}
