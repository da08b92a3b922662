/*
 * Styles a DbTextView as the tips dialog title. It is the same full-width, centred, bold, size-20
 * heading in the primary text colour as AddWordButtonStyle, but shows the personal_words_tip_title
 * text.
 */
package app.words.personal

import android.view.Gravity
import app.reflect.setTextSizePtRes
import app.reflect.str
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

object TipsTitleTextStyle : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.setLinearLayoutParams(-1, -2, null)
        tv.gravity = Gravity.CENTER
        // The top padding is 17 pt while the other sides are 16 pt; this is the only layout
        // difference from AddWordButtonStyle.
        tv.setPadding(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(17f), AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f))
        tv.paint.isFakeBoldText = true
        tv.text = com.galtavo.string.R.string.personal_words_tip_title.str
        tv.includeFontPadding = false
        tv.setTextSizePtRes(20)
        setThemeTextColor(tv, R.color.colortextprimary)
    }
}
