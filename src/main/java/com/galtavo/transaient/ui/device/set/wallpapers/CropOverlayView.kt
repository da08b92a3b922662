/*
 * Darkens the whole view with semi-transparent black, except for a frame rectangle set by its
 * owner.
 */
package com.galtavo.transaient.ui.device.set.wallpapers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 裁剪遮罩视图 - 在选框外显示半透明镰层
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var frameRect: RectF = RectF()
    private val path = android.graphics.Path()

    init {
        paint.color = 0x80000000.toInt() // 半透明黑色
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        path.reset()
        // 添加整个View区域
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), android.graphics.Path.Direction.CW)
        // 减去选框区域
        path.addRect(frameRect, android.graphics.Path.Direction.CCW)

        // The outer rectangle is clockwise and the frame counter-clockwise, so under the path's
        // default winding fill they cancel and the frame stays clear; until setFrameRect is
        // called, the empty frame leaves everything darkened.
        canvas.drawPath(path, paint)
    }

    fun setFrameRect(rect: RectF) {
        // The caller's RectF is kept by reference, so later edits to it show only after another
        // invalidate.
        frameRect = rect
        invalidate()
    }
}
