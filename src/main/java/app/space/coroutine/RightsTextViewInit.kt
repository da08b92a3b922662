/*
 * Sets up the state view's title as a single 12 pt line that starts empty and is stored as
 * view.title. It is centered, cut with an ellipsis at the end and uses the primary text color.
 */
package app.space.coroutine

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import app.insets.ResourceDisplayKt.getColor

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.main.my.view.RightsAndInterestsStateView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

import textstyle.setTextSizePtRes
import app.insets.ViewExtensions

class RightsTextViewInit(
    private val view: RightsAndInterestsStateView
) : Function1<DbTextView, Unit> {

    override fun invoke(textView: DbTextView) {
        textView.setTextSizePtRes(12)
        textView.setLines(1)
        view.title = textView
        textView.text = ""
        textView.includeFontPadding = false
        // Full width and 24 pt high, converted to pixels, with 4 pt margins on both sides from
        // SMALL_MARGIN.
        ViewExtensions.setLinearLayoutParams(
            textView,
            MATCH_PARENT,
            AdaptScreenUtils.pt2Px(24f),
            LayoutMarginSetter.SMALL_MARGIN
        )
        textView.gravity = Gravity.CENTER
        // Ellipsizing only takes effect because setLines(1) above caps the text to one line.
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(getColor(R.color.colortextprimary, null))
    }
}
