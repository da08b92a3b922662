package com.galtavo.transaient.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.sin

class WaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE // 设置波形颜色为蓝色
        style = Paint.Style.FILL
    }

    private val wavePath = Path()
    private val amplitude = 100f // 波形的高度
    private val frequency = 0.02f // 波形的频率
    private var phase = 0f // 波形的相位

    /** Sets the wave moving from its first phase (a phase of -1 holds it still). */
    fun start() {
        phase = 0f
        invalidate()
    }

    /**
     * Fills the area below a sine curve: from the bottom-left corner, across the width, then back
     * along the bottom edge.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()

        wavePath.reset()
        wavePath.moveTo(0f, viewHeight)

        // 使用正弦函数绘制波形
        for (i in 0 until viewWidth.toInt()) {
            // The angle is 0.02 radians per pixel plus the phase in degrees, so a full period spans
            // about 314 px. The curve swings up to 100 px either side of
            // mid-height.
            val y = viewHeight / 2 + (sin(frequency * i + Math.toRadians(phase.toDouble())) * amplitude).toFloat()
            wavePath.lineTo(i.toFloat(), y)
        }

        wavePath.lineTo(viewWidth, viewHeight)
        wavePath.lineTo(0f, viewHeight)
        wavePath.close()

        canvas.drawPath(wavePath, paint)

        // 触发下一次绘制
        if (phase != -1f) {
            // Each frame shifts the wave by 5 degrees and invalidate requests the next frame, so
            // the view redraws continuously.
            phase += 5f // 调整波形的移动速度
            invalidate()
        }

    }
}
