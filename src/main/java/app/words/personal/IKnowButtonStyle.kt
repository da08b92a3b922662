/*
 * Styles a DbTextView as the single button of a WordTipsDialog. It is full width and 48 pt high
 * with the default margins, with centred size-16 text, a primary-filled background with 12 pt
 * corners and on-primary text.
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
import com.galtavo.transaient.ui.words.WordTipsDialog
import com.zenderex.atmosphere.skin.R

class IKnowButtonStyle(private val dialog: WordTipsDialog) : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        // Width -1 gives this button the whole row, so it uses the default margins instead of the
        // weight margins of the edit dialog's paired buttons.
        tv.setLinearLayoutParams(-1, AdaptScreenUtils.pt2Px(48f), WordLayoutInitializer.defaultMarginsParams)
        tv.gravity = Gravity.CENTER
        tv.setTextSizePtRes(16)
        tv.background = DrawableBuilder().apply {
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
            solidColor = getColor(R.color.colorprimary, tv.context)
        }.build()
        setThemeTextColor(tv, R.color.colorOnPrimary)
        tv.text = com.galtavo.string.R.string.i_know_fe0337.str
        // Clicks are throttled at 200 and passed to WordTipsDialogClickListener with code 1.
        tv.setThrottledClickListener(200L, WordTipsDialogClickListener(dialog, 1))
    }
}
