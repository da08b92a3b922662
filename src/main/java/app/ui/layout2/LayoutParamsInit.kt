/*
 * Changes layout params that arrive as Any, choosing the change by the mode fixed at construction.
 * Other initializers in this package pass the shared companion instances to setLinearLayoutParams.
 * Mode 2 expects FrameLayout.LayoutParams, and every other mode expects LinearLayout.LayoutParams.
 */
package app.ui.layout2

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * LayoutParams配置初始化器
 * 按模式配置LinearLayout/FrameLayout布局参数，如权重、边距、重力对齐
 */
class LayoutParamsInit(val mode: Int) : (Any?) -> Unit {

    /**
     * Each constant wraps one mode value and holds no other state, so one instance serves every
     * view that uses it.
     */
    companion object {
        // 模式常量：权重并垂直居中布局
        @JvmField
        val WEIGHTED_CENTER = LayoutParamsInit(0)

        // 模式常量：垂直居中布局
        @JvmField
        val CENTER_VERTICAL = LayoutParamsInit(1)

        // 模式常量：帧布局右对齐
        @JvmField
        val RIGHT_FRAME = LayoutParamsInit(2)

        // 模式常量：居中布局
        @JvmField
        val CENTER = LayoutParamsInit(3)

        // 模式常量：设置右边距
        @JvmField
        val RIGHT_MARGIN_8 = LayoutParamsInit(4)

        // 模式常量：仅权重布局
        @JvmField
        val WEIGHT_ONLY = LayoutParamsInit(5)

        // 模式常量：设置左右边距
        @JvmField
        val START_END_MARGINS = LayoutParamsInit(6)
    }

    override fun invoke(p1: Any?) {
        // Modes are not range-checked: any value outside 0 to 5, not just 6, falls to the else
        // branch and applies the left and right margins.
        when (mode) {
            0 -> {
                val params = p1 as LinearLayout.LayoutParams
                // Weight 1 lets the view take leftover space along the row; SwitchItemTextInit
                // pairs this mode with width 0.
                params.weight = 1.0f
                params.gravity = Gravity.CENTER_VERTICAL
            }

            1 -> {
                val params = p1 as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_VERTICAL
            }

            2 -> {
                // The cast throws ClassCastException unless the params belong to a FrameLayout
                // child, so this mode fits only those views.
                val params = p1 as FrameLayout.LayoutParams
                params.gravity = Gravity.RIGHT
            }

            3 -> {
                val params = p1 as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER
            }

            4 -> {
                val params = p1 as LinearLayout.LayoutParams
                params.rightMargin = AdaptScreenUtils.pt2Px(8f)
            }

            5 -> {
                val params = p1 as LinearLayout.LayoutParams
                params.weight = 1.0f
            }

            else -> {
                val params = p1 as LinearLayout.LayoutParams
                // The point values are converted to pixels on every call, for example 32 pt left
                // and 24 pt right.
                params.leftMargin = AdaptScreenUtils.pt2Px(32f)
                params.rightMargin = AdaptScreenUtils.pt2Px(24f)
            }
        }
    }
}
