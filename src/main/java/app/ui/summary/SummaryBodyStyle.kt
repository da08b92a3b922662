package app.ui.summary

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class SummaryBodyStyle(val summaryItem: ToDoSummarizeItemView) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView) {
        // This second text view is stored as the item's time view (mTimeTv).
        summaryItem.mTimeTv = view
        view.includeFontPadding = false
        CompatUtils.setTextSizePtRes(view, 14)
        // Same sizing as the title: wrap width, match parent height.
        setLinearLayoutParams(view, -2, -1, null)
        view.setTextColor(getColor(R.color.colortexttertiary, null))
    }
}
