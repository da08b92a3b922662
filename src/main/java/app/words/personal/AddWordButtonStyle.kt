/*
 * Styles a DbTextView as the add-word label: full width (-1), wrapped height (-2), centred bold
 * text with 16 pt padding on every side, the personal_words_add string, size 20 through
 * setTextSizePtRes and the primary text colour. The object is applied by calling it on the view.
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

object AddWordButtonStyle : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.setLinearLayoutParams(-1, -2, null)
        tv.gravity = Gravity.CENTER
        tv.setPadding(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(16f))
        tv.paint.isFakeBoldText = true
        tv.text = com.galtavo.string.R.string.personal_words_add.str
        // Turning off font padding drops the font's extra top and bottom spacing, so the 16 pt
        // padding alone sets the space around the text.
        tv.includeFontPadding = false
        tv.setTextSizePtRes(20)
        setThemeTextColor(tv, R.color.colortextprimary)
    }
}
