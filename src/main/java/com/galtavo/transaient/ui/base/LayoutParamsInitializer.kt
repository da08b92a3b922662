package com.galtavo.transaient.ui.base

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 针对 FrameLayout 和 LinearLayout 参数初始化的预设配置。
 */
object LayoutParamsInitializer {
    /** 默认居中配置 */
    @JvmField
    val FRAME_PARAMS_CONFIG: FrameLayout.LayoutParams.() -> Unit = {
        gravity = Gravity.CENTER
    }

    /** 水平居中配置 (带顶部边距) */
    @JvmField
    val LINEAR_PARAMS_CONFIG: LinearLayout.LayoutParams.() -> Unit = {
        topMargin = AdaptScreenUtils.pt2Px(10f)
        gravity = Gravity.CENTER_HORIZONTAL
    }
}
