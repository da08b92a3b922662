package app.welnovel

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/** Sets a 180pt top margin on the layout params. */
object TopMarginLayoutInitializer : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        // pt2Px scales with the screen, so the pixel value varies per device.
        params.topMargin = AdaptScreenUtils.pt2Px(180f)
    }
}
