/*
 * Sets up the state view's subtitle as a single 12 pt line that starts empty, is cut with an
 * ellipsis at the end, and uses the secondary text color, then stores it as view.subtitle.
 */
package app.space.coroutine

import android.text.TextUtils

import app.insets.ResourceDisplayKt.getColor

import com.galtavo.transaient.ui.main.my.view.RightsAndInterestsStateView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

import textstyle.setTextSizePtRes

class RightsSecondaryTextInit(private val view: RightsAndInterestsStateView) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        textView.setTextSizePtRes(12)
        textView.setLines(1)
        textView.text = ""
        // Turning off font padding keeps the line height close to the text size.
        textView.includeFontPadding = false
        view.subtitle = textView
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(getColor(R.color.colortextsecondary, null))
    }
}
