package app.ui.summary

import android.widget.LinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.view.DbImageView

class SummaryLayoutBuilder(
    private val summaryItem: ToDoSummarizeItemView,
    private val mode: Int,
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        when (mode) {
            0 -> {
                val layout = receiver as LinearLayout
                // The title is added before the body, so it comes first in child order; each style
                // also stores its view on the item.
                addTextView(layout, -1, SummaryTitleStyle(summaryItem))
                addTextView(layout, -1, SummaryBodyStyle(summaryItem))
                // Zero width with weightedStyle's weight of 1 lets this text column take the
                // remaining width of the row.
                setLinearLayoutParams(layout, 0, -2, LayoutParamsStyle.weightedStyle)
            }
            else -> {
                val view = receiver as DbImageView
                summaryItem.secondRightIcon = view
                val padding = 10f
                view.setPadding(AdaptScreenUtils.pt2Px(padding), AdaptScreenUtils.pt2Px(padding), AdaptScreenUtils.pt2Px(padding), AdaptScreenUtils.pt2Px(padding))
                view.setImageDrawable(getDrawable(R.drawable.icon_calendar_add, null))
                setThrottledClickListener(view, 200L, OnClickDispatcher(summaryItem, 19))
            }
        }
    }
}
