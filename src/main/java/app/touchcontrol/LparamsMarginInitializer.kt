/*
 * Sets the left and right margins of LinearLayout params to 16 pt each, converted to pixels by the
 * screen adaptation utility. The companion holds one shared instance for reuse.
 */
package app.touchcontrol

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class LparamsMarginInitializer : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(lparams: LinearLayout.LayoutParams) {
        lparams.leftMargin = AdaptScreenUtils.pt2Px(16f)
        lparams.rightMargin = AdaptScreenUtils.pt2Px(16f)
    }

    companion object {
        val marginInitializer: (LinearLayout.LayoutParams) -> Unit = LparamsMarginInitializer()
    }
}
