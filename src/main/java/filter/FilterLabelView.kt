/*
 * Styles a DbTextView as the bold filter_label heading, with 16 text size, the primary text colour
 * and no font padding.
 */
package filter

import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import app.ble.notify.BluetoothHelpers.setThemeTextColor
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

/**
 * It is an object because it keeps no state, so one instance can style any number of text views.
 */
internal object FilterLabelView : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        // Zero width and wrap-content (-2) height.
        setLinearLayoutParams(textView, 0, -2, FilterRowParams.WEIGHT_LEFT_SECOND)
        textView.paint.isFakeBoldText = true
        textView.text = getStringRes(StringR.string.filter_label)
        textView.includeFontPadding = false
        textView.setTextSizePtRes(16)
        setThemeTextColor(
            textView,
            R.color.colortextprimary
        )
    }
}
