/*
 * Styles a DbTextView as the cancel button of a WordEditDialog. It is 48 pt high with width 0 and
 * the right-side weight margin, so it shares a row with the confirm button, and its clicks go to
 * WordEditDialogClickListener.
 */
package app.words.personal

import android.view.Gravity
import app.drawable.DrawableBuilder
import app.reflect.setTextSizePtRes
import app.reflect.str
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.words.WordEditDialog
import com.zenderex.atmosphere.skin.R

class CancelButtonStyle(private val dialog: WordEditDialog) : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.setLinearLayoutParams(0, AdaptScreenUtils.pt2Px(48f), WordLayoutInitializer.rightWeightMargin)
        tv.gravity = Gravity.CENTER
        // Outlined look: a transparent fill with a 1f border in the component-active colour and 12
        // pt corners. This sets it apart from the confirm button's filled primary background.
        tv.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            solidColor = getColor(R.color.transparent, tv.context)
            borderWidth = 1f
            borderSolidColor = getColor(R.color.colorbgcomponentactive, tv.context)
        }.build()
        tv.setTextSizePtRes(16)
        setThemeTextColor(tv, R.color.colortextprimary)
        tv.text = com.galtavo.string.R.string.cancel.str
        // Clicks are throttled at 200. The code 1 is the only difference from the confirm button's
        // listener, which passes 2.
        tv.setThrottledClickListener(200L, WordEditDialogClickListener(dialog, 1))
    }
}
