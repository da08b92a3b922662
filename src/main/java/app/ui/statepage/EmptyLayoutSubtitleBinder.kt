/*
 * Styles the empty-state subtitle and stores the view in emptyLayout.mSubTitleTv. It starts with
 * empty text and hidden, in 14 pt tertiary text centred horizontally.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class EmptyLayoutSubtitleBinder(private val emptyLayout: EmptyLayout) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            text = ""
            // This is how emptyLayout gets hold of the subtitle view after styling.
            emptyLayout.mSubTitleTv = this
            hideView()
            setTextSizePtRes(14)
            setTextColor(getColor(R.color.colortexttertiary, null))
            gravity = Gravity.CENTER_HORIZONTAL
            includeFontPadding = false
            // loadingTextLayout (kind 5) gives a 4 pt top margin and needs
            // LinearLayout.LayoutParams.
            setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.loadingTextLayout)
        }
}
