/*
 * Styles the error-page title and stores it in errorLayout.mTitleTextView. It shows the
 * error_happened string in 18 pt primary-coloured fake-bold text, centred horizontally and limited
 * to three lines.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal class ErrorLayoutTitleBinder(private val errorLayout: ErrorLayout) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            text = getStringRes(StringR.string.error_happened)
            errorLayout.mTitleTextView = this
            setTextSizePtRes(18)
            maxLines = 3
            setTextColor(getColor(R.color.colortextprimary, null))
            includeFontPadding = false
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER_HORIZONTAL
            // errorTitleLayout (kind 8) sets 16 pt top, left and right margins on
            // LinearLayout.LayoutParams.
            setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.errorTitleLayout)
        }
}
