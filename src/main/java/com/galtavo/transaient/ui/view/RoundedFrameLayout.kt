package com.galtavo.transaient.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.talrefen.base.R

/**
 * Frame layout that clips its children to rounded corners of dbCornerRadius.
 */
open class RoundedFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DbFrameLayout(context, attrs, defStyleAttr) {

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            invalidateOutline()
        }

    /** Corner radii (x and y of top-left, top-right, bottom-right, bottom-left) that [updateClipPath] clips to. */
    val radii = FloatArray(8)
    private val clipPath = Path()

    /** Rebuilds the clip path from [radii] and the current size. */
    fun updateClipPath() {
        clipPath.reset()
        if (radii.any { it > 0f }) {
            clipPath.addRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radii, Path.Direction.CW)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (clipPath.isEmpty) {
            super.dispatchDraw(canvas)
            return
        }
        canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout)
            cornerRadius = ta.getDimension(R.styleable.RoundedFrameLayout_dbCornerRadius, 0f)
            ta.recycle()
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        clipToOutline = true
    }
}
