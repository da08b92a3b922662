/*
 * Configures the subtitle line of the summarize template card and keeps a reference to it in
 * mSubTitleTv, which the names column adds last.
 */
package app.note.summarize

import app.note.summarize.TemplateLayoutParamsApplier.*
import com.galtavo.transaient.ext.getColor
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.MATCH_PARENT as MATCH
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT as WRAP
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes

internal class TitleTextInitializer(
    private val titleView: AiSummarizeTemplateView,
) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) = with(titleView) {
        mSubTitleTv = textView
        // The secondary text colour is resolved with a null theme, the text is 12 pt, and the line
        // spans the full width with TOP_MARGIN_8 spacing.
        textView.setTextColor(R.color.colortextsecondary.getColor(null))
        textView.setTextSizePtRes(12)
        textView.setLinearLayoutParams(MATCH, WRAP, TOP_MARGIN_8)
        textView.includeFontPadding = false
        textView.maxLines = 1
        // maxLines alone can still wrap, so single-line mode plus END ellipsize cuts a long
        // subtitle to one line that ends in an ellipsis.
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
