/*
 * Sets equal left and right margins of 16 pt on linear layout params, converted to pixels by the
 * screen adapter.
 */
package app.pay2

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

val LayoutParamsMarginSetter : (layoutParams: LinearLayout.LayoutParams)-> Unit = { layoutParams ->
    val margin = 16f
    layoutParams.leftMargin = AdaptScreenUtils.pt2Px(margin)

    layoutParams.rightMargin = AdaptScreenUtils.pt2Px(margin)

}
