/*
 * Applies one of three fixed tweaks to LinearLayout params; the companion holds one shared
 * instance per kind, so callers pass a ready configurer instead of building one.
 */
package app.ui.config

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

internal class ParamsConfigurer(
    private val kind: Int, // 0 weight, 1 margins, 2 leftMargin
) : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(params: LinearLayout.LayoutParams) {
        when (kind) {
            0 -> { params.weight = 1f; params.gravity = Gravity.CENTER_VERTICAL }
            // Sizes are in pt and converted to pixels: 3 on top and 5 on the right, with left and
            // bottom at zero.
            1 -> params.setMargins(0, AdaptScreenUtils.pt2Px(3f), AdaptScreenUtils.pt2Px(5f), 0)
            else -> params.leftMargin = AdaptScreenUtils.pt2Px(16f)
        }
    }

    internal companion object {
        val weightParams = ParamsConfigurer(0)
        val marginParams = ParamsConfigurer(1)
        val leftMarginParams = ParamsConfigurer(2)
    }
}
