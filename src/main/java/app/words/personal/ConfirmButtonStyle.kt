/*
 * Styles a DbTextView as the confirm button of a WordEditDialog, the filled counterpart of
 * CancelButtonStyle. It has the same 48 pt height, 12 pt corners and text size 16, but a
 * primary-colour fill, on-primary text and the left-side weight margin.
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

class ConfirmButtonStyle(private val dialog: WordEditDialog) : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.setLinearLayoutParams(0, AdaptScreenUtils.pt2Px(48f), WordLayoutInitializer.leftWeightMargin)
        tv.gravity = Gravity.CENTER
        // No border is set, so the primary fill alone outlines the button; the text uses
        // colorOnPrimary to sit on that fill.
        tv.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            solidColor = getColor(R.color.colorprimary, tv.context)
        }.build()
        tv.setTextSizePtRes(16)
        setThemeTextColor(tv, R.color.colorOnPrimary)
        tv.text = com.galtavo.string.R.string.confirm_e83a25.str
        // Same 200 throttle as cancel; code 2 is the only difference from the cancel listener.
        tv.setThrottledClickListener(200L, WordEditDialogClickListener(dialog, 2))
    }
}
