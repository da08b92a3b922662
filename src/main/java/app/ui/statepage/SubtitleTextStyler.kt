/*
 * Styles a DbTextView with the subtitle text it was built with, in 14 pt tertiary text centred
 * horizontally with no font padding.
 */
package app.ui.statepage

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class SubtitleTextStyler(private val subtitle: String) : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView): Unit =
        view.run {
            text = subtitle
            setTextSizePtRes(14)
            setTextColor(getColor(R.color.colortexttertiary, null))
            gravity = Gravity.CENTER_HORIZONTAL
            includeFontPadding = false
            // linearTopMargin4 (kind 1) sets a 4 pt top margin and needs
            // LinearLayout.LayoutParams.
            setLinearLayoutParams(-2, -2, LayoutParamsConfigurer.linearTopMargin4)
        }
}
