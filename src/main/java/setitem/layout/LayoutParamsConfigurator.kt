/*
 * Applies one of six fixed gravity and margin presets to a LinearLayout.LayoutParams in place.
 * Each preset is a shared instance from the companion object. Because the class is a function of
 * LayoutParams, it can be passed straight to setLinearLayoutParams, as SetItemViewInitializer
 * does. Sizes are pt values that AdaptScreenUtils.pt2Px turns into pixels on each call.
 */
package setitem.layout

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 布局参数配置工具类，用于标准化 LinearLayout 布局参数设置
 */
class LayoutParamsConfigurator private constructor(
    private val type: ConfigType
) : (LinearLayout.LayoutParams) -> Unit {
    
    /**
     * Instances hold no state besides their type, so one shared instance can serve every view.
     */
    companion object {
        // 预定义的布局配置类型
        val CENTER_VERTICAL = LayoutParamsConfigurator(ConfigType.CENTER_VERTICAL)
        val START_MARGIN_16 = LayoutParamsConfigurator(ConfigType.START_MARGIN_16)
        val CENTER_VERTICAL_ONLY = LayoutParamsConfigurator(ConfigType.CENTER_VERTICAL_ONLY)
        val MARGINS_TOP_BOTTOM = LayoutParamsConfigurator(ConfigType.MARGINS_TOP_BOTTOM)
        val START_END_MARGINS = LayoutParamsConfigurator(ConfigType.START_END_MARGINS)
        val START_MARGIN = LayoutParamsConfigurator(ConfigType.START_MARGIN)
    }
    
    /**
     * 配置类型枚举
     */
    private enum class ConfigType {
        CENTER_VERTICAL,          // 垂直居中
        START_MARGIN_16,          // 开始边距16pt
        CENTER_VERTICAL_ONLY,     // 仅垂直居中
        MARGINS_TOP_BOTTOM,       // 开始、上、结束边距，垂直居中
        START_END_MARGINS,        // 开始和结束边距，垂直居中
        START_MARGIN              // 开始边距16pt，垂直居中
    }
    
    override fun invoke(lp: LinearLayout.LayoutParams) {
        when (type) {
            // Same effect as CENTER_VERTICAL_ONLY: the gravity changes and the margins stay as
            // they were.
            ConfigType.CENTER_VERTICAL -> {
                lp.gravity = Gravity.CENTER_VERTICAL
            }
            ConfigType.START_MARGIN_16 -> {
                lp.marginStart = AdaptScreenUtils.pt2Px(16f)
            }
            ConfigType.CENTER_VERTICAL_ONLY -> {
                lp.gravity = Gravity.CENTER_VERTICAL
            }
            ConfigType.MARGINS_TOP_BOTTOM -> {
                lp.gravity = Gravity.CENTER_VERTICAL
                // setMargins takes left, top, right, bottom, so this gives 16pt left, 3pt top,
                // 30pt right and zero bottom.
                lp.setMargins(
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(3f),
                    AdaptScreenUtils.pt2Px(30f),
                    0
                )
            }
            // The top and bottom margins are not touched here.
            ConfigType.START_END_MARGINS -> {
                lp.gravity = Gravity.CENTER_VERTICAL
                lp.marginStart = AdaptScreenUtils.pt2Px(4f)
                lp.marginEnd = AdaptScreenUtils.pt2Px(8f)
            }
            ConfigType.START_MARGIN -> {
                lp.gravity = Gravity.CENTER_VERTICAL
                lp.marginStart = AdaptScreenUtils.pt2Px(16f)
            }
        }
    }
}
