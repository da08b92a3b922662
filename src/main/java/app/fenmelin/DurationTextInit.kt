/*
 * Styles a DbTextView as a duration label: size 16 through setTextSizePtRes, placeholder text
 * "00:00", the tertiary text color, and wrap-content LinearLayout params that CENTER_VERTICAL then
 * adjusts.
 */
package app.fenmelin

import android.widget.LinearLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes

/**
 * Shared instance; the initialiser holds no state, so one object can set up any number of labels.
 */
private val DURATION_TEXT: DurationTextInit = DurationTextInit()

class DurationTextInit : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        textView.setTextSizePtRes(16)
        textView.text = "00:00"
        textView.setTextColor(getColor(R.color.colortexttertiary, null))
        // CENTER_VERTICAL casts its target to LinearLayout.LayoutParams and sets vertical-center
        // gravity.
        textView.setLinearLayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            CENTER_VERTICAL,
        )
    }
}
