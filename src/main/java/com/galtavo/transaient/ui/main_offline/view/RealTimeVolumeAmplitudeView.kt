/*
 * Draws a row of 20 rounded bars as a volume meter, each tinted from grey toward the skin's
 * success colour by its level in barLevels. setVolumeLevel decides which bars should be lit and
 * starts a 50 ms animator for each bar whose lit state changes, passing this view and the bar
 * index to the listeners. onDraw reads barLevels for every bar on each frame. setPauseAnim zeroes
 * the count and levels, and onDetachedFromWindow cancels and drops every stored animator.
 */
package com.galtavo.transaient.ui.main_offline.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import animation.listeners.ViewAnimatorUpdateListener
import animation.listeners.VolumeAmplitudeAnimationListener
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbView
import com.zenderex.atmosphere.skin.R

class RealTimeVolumeAmplitudeView : DbView {
    //region 1.定义变量
    @JvmField
    val barWidth = AdaptScreenUtils.pt2Px(2F).toFloat()
    @JvmField
    val barHeight = AdaptScreenUtils.pt2Px(12F).toFloat()
    @JvmField
    val cornerRadius = AdaptScreenUtils.pt2Px(2F).toFloat()
    @JvmField
    val barSpacing = AdaptScreenUtils.pt2Px(2F).toFloat()
    /**
     * Laid out once in init, from x = 0, one rect per bar.
     */
    @JvmField
    val barRects = ArrayList<RectF>()
    /**
     * Number of lit bars, 0 to 20, from the last setVolumeLevel call; the next call compares
     * against it to find bars that change.
     */
    @JvmField
    var volumeLevel = 0
    @JvmField
    val animators = LinkedHashMap<Int, ValueAnimator>()
    /**
     * Level per bar from 0, grey, to 1, full success colour; onDraw uses it as the colour
     * interpolation ratio.
     */
    @JvmField
    val barLevels = LinkedHashMap<Int, Float>()
    /**
     * While true, setVolumeLevel does not snap previously lit bars to 1 before animating.
     */
    @JvmField
    var pauseAnim: Boolean = false
    //endregion
    companion object {
        const val NO_INDEX = 0
    }

    init {
        barRects.clear()
        for (i in 0 until 20) {
            // Bar i's left edge is i times (width + spacing). For example, with 2 px for both, bar
            // 3 spans x 12 to 14.
            val left = i * (barWidth + barSpacing)
            val right = left + barWidth
            barRects.add(RectF(left, 0f, right, barHeight))
            barLevels[i] = 0f
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Iterates over a copy of the keys, so the loop is unaffected if cancelling changes the
        // map.
        ArrayList(animators.keys).forEach { i ->
            animators[i]?.cancel()
        }
        animators.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (i in barRects.indices) {
            val level = barLevels[i] ?: 0f
            val dst = barRects[i]

            // 颜色渐变：从灰色 0xFFCCCCCC 过渡到成功色
            val argbColor1 = getColor(R.color.colorsuccess, null)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // Level 0 gives 0xFFCCCCCC and level 1 gives the success colour; 0.5 lands halfway on
            // each channel.
            paint.color = lerpColor(0xFFCCCCCC.toInt(), argbColor1, level)
            canvas.drawRoundRect(dst, cornerRadius, cornerRadius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Natural width is 20 bars plus 19 gaps, which is 78 px at 2 px each; the natural height
        // is one bar.
        var desiredWidth = (barWidth * 20 + barSpacing * 19).toInt()
        var desiredHeight = barHeight.toInt()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        desiredWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> minOf(desiredWidth, widthSize)
            else -> desiredWidth
        }
        desiredHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            else -> desiredHeight
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    // 颜色线性插值工具
    private fun lerpColor(start: Int, end: Int, ratio: Float): Int {
        // Each channel is interpolated separately. Alpha uses ushr so a 0xFF alpha reads as 255
        // rather than a negative value. For example, moving from 0xCC to 0x00 at ratio 0.5 gives
        // 0x66, which is 102.
        val a = ((start ushr 24) + ((end ushr 24) - (start ushr 24)) * ratio).toInt()
        val r = (((start shr 16) and 0xFF) + (((end shr 16) and 0xFF) - ((start shr 16) and 0xFF)) * ratio).toInt()
        val g = (((start shr 8) and 0xFF) + (((end shr 8) and 0xFF) - ((start shr 8) and 0xFF)) * ratio).toInt()
        val b = ((start and 0xFF) + ((end and 0xFF) - (start and 0xFF)) * ratio).toInt()
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }


    fun setVolumeLevel(level: Int) {
        // Clamps out-of-range input, so 25 acts as 20 and -3 acts as 0.
        val newLevel = level.coerceIn(0, 20)
        val oldLevel = volumeLevel
        volumeLevel = newLevel
        if (!pauseAnim) {
            // Sets bars lit by the previous call to 1, so a bar turning off animates down from
            // full even if its rise had not finished.
            for (i in 0 until oldLevel) {
                barLevels[i] = 1f
            }
        }
        for (i in 0 until 20) {
            val oldOn = i < oldLevel
            val newOn = i < newLevel
            // Only bars that cross the boundary animate. Going from 5 to 8 raises bars 5, 6 and 7;
            // going from 5 to 3 lowers bars 3 and 4.
            if (oldOn != newOn) {
                // 需要动画
                animators[i]?.cancel()
                val fromLevel = barLevels[i] ?: 0f
                val toLevel = if (newOn) 1f else 0f
                // Tweens from the bar's current level over 50 ms. The update listener gets this
                // view, the bar index and 1.
                val anim = ValueAnimator.ofFloat(fromLevel, toLevel).apply {
                    duration = 50
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener(
                        ViewAnimatorUpdateListener(
                            this@RealTimeVolumeAmplitudeView,
                            i,
                            1
                        )
                    )
                    addListener(
                        VolumeAmplitudeAnimationListener(
                            this@RealTimeVolumeAmplitudeView,
                            i
                        )
                    )
                    start()
                }
                animators[i] = anim
            }
        }
    }

    fun setPauseAnim(pauseAnim: Boolean){
        this.pauseAnim = pauseAnim
        if (pauseAnim) {
            // Resets the count and every stored level to 0, so the next setVolumeLevel starts
            // every changed bar from off.
            volumeLevel = 0
            for (i in 0 until barLevels.size) {
                barLevels[i] = 0f
            }
        }
    }
}
