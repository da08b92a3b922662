/*
 * Creates the divider of a history item: a full-width view 1pt high, kept in the item's mLine
 * field and filled with the skin line color.
 */
package app.aihistory

import android.view.ViewGroup
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import com.galtavo.transaient.ext.lparams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.skin.R

/** AiHistoryItemView 分隔线的初始化回调。 */
object HistoryLineViewInit {
    /**
     * The LineDivider params indent the line so it starts under the title instead of under the
     * icon.
     */
    fun Line(itemView: AiHistoryItemView): (DbView) -> Unit = { line ->
        itemView.mLine = line
        line.lparams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(1f),
            LayoutParamsConfigurator.LineDivider
        )
        line.background = DrawableBuilder().apply {
            // The color comes from the skin module's R, not the base R used for the title style.
            color = getColor(R.color.color_line, null)
        }.build()
    }
}
