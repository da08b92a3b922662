/*
 * Styles the empty-state title as 18 pt primary-coloured, fake-bold text centred horizontally,
 * showing the empty_no_related_content string. The view is stored in emptyLayout.mTextView.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal class EmptyLayoutTitleStyler(private val emptyLayout: EmptyLayout) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            emptyLayout.mTextView = this
            text = getStringRes(StringR.string.empty_no_related_content)
            setTextSizePtRes(18)
            setTextColor(getColor(R.color.colortextprimary, null))
            includeFontPadding = false
            // Bold is drawn through the paint flag rather than by changing the typeface.
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER_HORIZONTAL
            // emptyTitleLayout (kind 4) sets a 16 pt top margin on LinearLayout.LayoutParams.
            setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.emptyTitleLayout)
        }
}
