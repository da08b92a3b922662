/*
 * Applies one of two fixed LinearLayout parameter sets, chosen by mode, through a function-typed
 * object.
 */
package app.home.headset

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 通用 LinearLayout.LayoutParams 配置
 */
class LayoutParamsConfigurator(private val mode: Int) : (LinearLayout.LayoutParams) -> Unit {

    fun applyParams(params: LinearLayout.LayoutParams) {
        // Mode 0 centers the view with a 13 pt top margin. Any other mode only sets a 4 pt left
        // margin.
        if (mode == 0) {
            params.gravity = Gravity.CENTER
            params.topMargin = AdaptScreenUtils.pt2Px(13f)
        } else {
            params.leftMargin = AdaptScreenUtils.pt2Px(4f)
        }
    }

    override fun invoke(p1: LinearLayout.LayoutParams) {
        applyParams(p1)
    }

    /**
     * One shared instance per mode, reused by the battery view setup.
     */
    companion object {
        val centered: LayoutParamsConfigurator = LayoutParamsConfigurator(0)
        val leftMarginParams: LayoutParamsConfigurator = LayoutParamsConfigurator(1)
    }
}
