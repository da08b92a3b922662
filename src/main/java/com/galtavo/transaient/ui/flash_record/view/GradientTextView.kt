package com.galtavo.transaient.ui.flash_record.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.fenmelin.GradientShaderUpdater
import com.blankj.utilcode.util.AdaptScreenUtils

class GradientTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var gradient: LinearGradient? = null
    @JvmField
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

    /**
     * Starts the gradient sliding across the text, once every 2 s for ever. The travel is the
     * width now plus the gradient's own, fixed when the animator is first made.
     */
    fun startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 2000L
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener(GradientShaderUpdater(width + gradientWidth, this@GradientTextView))
            }
        }
        animator?.start()
    }
}
