/*
 * Styles a text view for the to-do section, setting the given text, a text size, padding and the
 * primary text color.
 */
package app.flash.operate

import android.content.res.Resources
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

class TextViewStyler(val text: String) : Function1<DbTextView, Unit> {
    override fun invoke(view: DbTextView) {
        view.text = this.text
        setTextSizePtRes(view, 16)
        // The padding is 8 pt horizontal and 16 pt vertical, converted to pixels.
        val horizontalPadding = AdaptScreenUtils.pt2Px(8.0f)
        val verticalPadding = AdaptScreenUtils.pt2Px(16.0f)
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        view.setTextColor(getColor(
            R.color.colortextprimary,
            null
        ))
    }
}
