/*
 * Styles a DbTextView as the centred title of the sound list. It is full width and 60 pt tall,
 * with 16 pt side padding and 17 pt vertical padding, text size 20 set through CompatUtils, the
 * sound_experience string, and the primary theme text colour.
 */
package app.words.personal

import android.view.Gravity
import android.view.ViewGroup
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import app.ble.notify.BluetoothHelpers
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class PrireRiaTitleInitializer : (Any) -> Unit {

    companion object {
        /**
         * The initializer holds no state, so one shared instance serves every title.
         */
        val instance = PrireRiaTitleInitializer()
    }

    override fun invoke(value: Any) {
        value as DbTextView
        // Of the 60 pt height, 17 + 17 goes to padding, which leaves 26 pt for the text line.
        value.setLinearLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            AdaptScreenUtils.pt2Px(60f),
            null
        )
        value.setPadding(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(17f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(17f)
        )
        // With font padding off, the only vertical space around the text is the 17 pt padding set
        // above.
        value.setIncludeFontPadding(false)
        value.setGravity(Gravity.CENTER)
        CompatUtils.setTextSizePtRes(value, 20)
        value.setText(CompatUtils.getStringRes(StringR.string.sound_experience))
        BluetoothHelpers.setThemeTextColor(value, R.color.colortextprimary)
    }
}
