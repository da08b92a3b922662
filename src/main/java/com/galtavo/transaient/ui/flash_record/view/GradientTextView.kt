package com.galtavo.transaient.ui.flash_record.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AdaptScreenUtils

class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var gradient: LinearGradient? = null
    var animator: ValueAnimator? = null
    val firstColor = Color.parseColor("#BCC2FF") // 渐变起始颜色
    var secondColor: Int = Color.WHITE

    fun setColor(color: Int) {
        this.secondColor = color
    }

    /**
     * The width in pixels is computed once at construction from 88 pt, so it follows the screen
     * adaptation in effect then.
     */
    val gradientWidth = AdaptScreenUtils.pt2Px(88f).toFloat() // 渐变宽度
}
