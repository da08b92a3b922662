/*
 * Styles the error-page subtitle and stores it in errorLayout.mSubTitleTv. It starts empty and
 * hidden, uses 14 pt tertiary text centred horizontally, and is capped at three lines.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class ErrorLayoutSubtitleBinder(private val errorLayout: ErrorLayout) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            text = ""
            errorLayout.mSubTitleTv = this
            hideView()
            setTextSizePtRes(14)
            maxLines = 3
            setTextColor(getColor(R.color.colortexttertiary, null))
            gravity = Gravity.CENTER_HORIZONTAL
            includeFontPadding = false
            // errorSubtitleLayout (kind 9) gives a 4 pt top margin and 16 pt left and right
            // margins on LinearLayout.LayoutParams.
            setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.errorSubtitleLayout)
        }
}
