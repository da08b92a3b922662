/*
 * Adjusts a layout params object in place according to a mode fixed at construction, and is handed
 * to layout helpers as a callback. Mode 0 centers a FrameLayout child, mode 1 centers a
 * LinearLayout child horizontally, and any other mode does the same with a 10pt top margin.
 */
package app.loading.layout

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * LayoutParams 配置器
 */
class LayoutParamsConfigurer(private val kind: Int) : (Any) -> Unit {

    companion object {
        val centerFrameParams = LayoutParamsConfigurer(0)
        val centerLinearParams = LayoutParamsConfigurer(1)
        val marginCenterLinearParams = LayoutParamsConfigurer(2)
    }

    override fun invoke(params: Any) {
        // A params object of the wrong class for the mode throws ClassCastException.
        when (kind) {
            0 -> {
                (params as FrameLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER
                }
            }
            1 -> {
                (params as LinearLayout.LayoutParams).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            else -> {
                (params as LinearLayout.LayoutParams).apply {
                    topMargin = AdaptScreenUtils.pt2Px(10f)
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }
    }
}
