/*
 * Sets a 16-point left margin, converted to pixels, on the params.
 */
package app.soundeffect

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

internal fun LeftMarginSetter(p: LinearLayout.LayoutParams) {
    p.leftMargin = AdaptScreenUtils.pt2Px(16f)
}
