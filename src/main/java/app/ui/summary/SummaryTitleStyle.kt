package app.ui.summary

import android.text.TextUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class SummaryTitleStyle(val summaryItem: ToDoSummarizeItemView) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView) {
        CompatUtils.setTextSizePtRes(view, 16)
        view.includeFontPadding = false
        view.maxLines = 3
        view.ellipsize = TextUtils.TruncateAt.END
        view.setTextColor(getColor(R.color.colortextprimary, null))
        summaryItem.mTitleTv = view
        // -2 and -1 are WRAP_CONTENT for width and MATCH_PARENT for height.
        setLinearLayoutParams(view, -2, -1, null)
    }
}
