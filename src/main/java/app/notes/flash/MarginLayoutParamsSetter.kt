/*
 * Chooses a margin rule for a LinearLayout child by type, returning a lambda that casts its
 * argument to LinearLayout.LayoutParams.
 */
package app.notes.flash

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

typealias MarginLayoutParamsSetter = (o: Any) -> Unit

// Type 0 spaces every item but the first one; other types set the top margin
fun getMarginSetter(margin: Int, type: Int): MarginLayoutParamsSetter = when (type) {
    0 -> {
        {
            it as LinearLayout.LayoutParams
            // For type 0, margin is read as a position, not a size: position 0 gets no left
            // margin, position 3 gets 12pt; types 1 and other set margin as given as the top
            // margin.
            if (margin == 0) {
                it.leftMargin = 0
            } else {
                it.leftMargin = AdaptScreenUtils.pt2Px(12f)
            }
        }
    }
    1 -> {
        {
            it as LinearLayout.LayoutParams
            it.topMargin = margin
        }
    }
    else -> {
        {
            it as LinearLayout.LayoutParams
            it.topMargin = margin
        }
    }
}
