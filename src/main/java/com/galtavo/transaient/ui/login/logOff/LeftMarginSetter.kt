/*
 * Sets a FrameLayout child's left margin to 10 pt, converted to pixels by AdaptScreenUtils. The
 * companion instance exposes it as a reusable function value.
 */
package com.galtavo.transaient.ui.login.logOff

import android.widget.FrameLayout

import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 给控件设置左边距
 */
class LeftMarginSetter() : (FrameLayout.LayoutParams) -> Unit {

    override fun invoke(layoutParams: FrameLayout.LayoutParams) {
        layoutParams.leftMargin = AdaptScreenUtils.pt2Px(10f)
    }


    companion object{
        @JvmField
        val leftMarginSetterInstance: (FrameLayout.LayoutParams) -> Unit = LeftMarginSetter()
    }
}
