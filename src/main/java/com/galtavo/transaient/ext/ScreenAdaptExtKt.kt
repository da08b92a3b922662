/*
 * Converts design pt values to pixels with AdaptScreenUtils and applies them to view sizes and
 * text sizes. The X and Y helpers use the same conversion, so both axes scale by one factor.
 */
@file:JvmName("ScreenAdaptExtKt")

package com.galtavo.transaient.ext

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.Utils

/**
 * 获取屏幕高度
 */
fun getWindowHeight(context: Context): Int {
    return context.getResources().displayMetrics.heightPixels
}

/**
 * Uses the application returned by Utils.getApp, so no Context argument is needed.
 */
fun getWindowHeight(): Int {
    return getWindowHeight(Utils.getApp())
}

/**
 * 转换宽度
 */
fun Int.scaleX(): Int {
    // Zero returns 0 without calling the converter.
    if (this == 0) {
        return 0
    }
    return this.pt
}

fun Float.scaleX(): Float {
    if (this == 0f) {
        return 0f
    }
    return this.pt
}

/**
 * 转换高度
 */
fun Int.scaleY(): Int {
    if (this == 0) {
        return 0
    }
    return this.pt
}

val Int.pt get() = AdaptScreenUtils.pt2Px(this.toFloat())

val Float.pt get() = AdaptScreenUtils.pt2Px(this) * 1.0f

fun scaleX1(input: Int): Int {
    if (input == 0) {
        return 0
    }
    return input.pt
}

fun scaleY1(input: Int): Int {
    if (input == 0) {
        return 0
    }
    return input.pt
}

/**
 * Uses COMPLEX_UNIT_PX so the already converted pixels are not scaled again as sp.
 */
fun TextView.setTextPtSize(ptSize: Int) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ptSize.pt.toFloat())
}

fun TextView.setTextPtSize(ptSize: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_PX, ptSize.pt)
}
