/*
 * A ConstraintLayout that paints its own card background: a rounded rectangle whose bottom-right
 * corner is cut off, with a lighter triangle drawn in the cut as a folded flap. The colour comes
 * from the flash_backgroundColor attribute or from setNoteBackgroundColor, and both lead to a
 * redraw through onDraw.
 */
package com.galtavo.transaient.ui.flash_record.home.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.galtavo.transaient.R

class FlashItemBgView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val paint = Paint().apply { isAntiAlias = true }
    /**
     * Used until the styled attribute or setNoteBackgroundColor overrides it.
     */
    private var backgroundColor = Color.parseColor("#1E8B8B8B")

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlashItemBgView)
        try {
            backgroundColor =
                typedArray.getColor(R.styleable.FlashItemBgView_flash_backgroundColor, backgroundColor)
        } finally {
            typedArray.recycle()
        }
        // A ViewGroup skips onDraw unless drawing is enabled; the background is drawn there.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.width
        val height = this.height
        val radius = pt2Px(10.0f).toFloat()
        val foldSize = pt2Px(20.0f).toFloat()

        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Each corner takes an x and y radius. The bottom-right corner is square because the fold
        // removes it anyway.
        val radii = floatArrayOf(
            radius, radius,  // top-left
            radius, radius,  // top-right
            0f, 0f,        // bottom-right with fold
            radius, radius   // bottom-left
        )
        path.addRoundRect(rect, radii, Path.Direction.CW)

        // Cut the folded corner out of the bottom-right
        val foldPath = Path().apply {
            moveTo(width.toFloat(), height.toFloat())
            lineTo((width - foldSize), height.toFloat())
            lineTo(width.toFloat(), (height - foldSize))
            close()
        }
        path.op(foldPath, Path.Op.DIFFERENCE)

        paint.color = backgroundColor
        canvas.drawPath(path, paint)

        val triangleSize = pt2Px(20.0f).toFloat()

        // The flap mirrors the cut across its diagonal, so it fills the square inside the corner
        // that the cut leaves behind.
        val foldPath1 = Path().apply {
            moveTo((width - triangleSize), height.toFloat())
            lineTo((width - triangleSize), (height - triangleSize))
            lineTo(width.toFloat(), (height - triangleSize))
            close()
        }

        paint.color = Color.parseColor("#1EFFFFFF")
        canvas.drawPath(foldPath1, paint)
    }

    fun setNoteBackgroundColor(color: Int) {
        val iColor = color
        // The alpha of the input is dropped: 0xFF112233 becomes 0x33112233, since 51 is 0x33.
        backgroundColor = Color.argb(51, Color.red(iColor), Color.green(iColor), Color.blue(iColor)) // 保持 20% 透明度
        invalidate()
    }
}
