/*
 * Styles a DbTextView for one tip line. It has wrapped width and height with the small left
 * margin, size-14 text in the secondary text colour, and shows the string given to the
 * constructor.
 */
package app.words.personal

import app.reflect.setTextSizePtRes
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class WordTipsTextStyle(private val text: String) : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.setLinearLayoutParams(-2, -2, WordLayoutInitializer.leftSmallMargin)
        tv.includeFontPadding = false
        // Adds 6 pt between lines, while the multiplier 1 leaves the base line height unchanged.
        tv.setLineSpacing(AdaptScreenUtils.pt2Px(6f).toFloat(), 1f)
        tv.setTextSizePtRes(14)
        setThemeTextColor(tv, R.color.colortextsecondary)
        tv.text = text
    }
}
