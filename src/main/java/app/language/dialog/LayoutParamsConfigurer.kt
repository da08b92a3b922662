/*
 * Holds the two LayoutParams setters that setLinearLayoutParams applies to the model switch row
 * and its option views.
 */
package app.language.dialog

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

// Setters for LinearLayout.LayoutParams used by the language dialog views
object LayoutParamsConfigurer {

    @JvmField
    val weightLayout: (LinearLayout.LayoutParams) -> Unit = {
        it.weight = 1.0f
    }

    @JvmField
    val marginsLayout: (LinearLayout.LayoutParams) -> Unit = {
        it.leftMargin = AdaptScreenUtils.pt2Px(16f)
        it.rightMargin = AdaptScreenUtils.pt2Px(16f)
        it.bottomMargin = AdaptScreenUtils.pt2Px(10f)
    }
}
