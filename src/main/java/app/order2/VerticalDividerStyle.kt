/*
 * Styles a DbView as a 1 pt wide, full-height divider in the primary border colour. It uses
 * centeredMargins (variant 4), which sets gravity 16, 4 pt left and right margins and 2 pt top and
 * bottom margins.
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

/** 垂直分割线样式。 */
object VerticalDividerStyle : (DbView) -> Unit {
    override fun invoke(v: DbView) {
        v.setBackgroundColor(R.color.colorborderprimary.getColor(null))
        v.setLinearLayoutParams(
            width = AdaptScreenUtils.pt2Px(1f),
            height = MATCH_PARENT,
            block = MarginParamsConfigurer.centeredMargins
        )
    }
}
