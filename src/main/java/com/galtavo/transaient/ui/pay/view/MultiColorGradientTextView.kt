/*
 * A text view that paints its text with a horizontal three-color gradient fitted to its width. It
 * can also replace its text with a version wrapped in a two-color GradientTextSpan. The paint's
 * shader is rebuilt on every size change because the gradient's end point is the view width.
 */
package com.galtavo.transaient.ui.pay.view

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import com.galtavo.transaient.ext.getColor
import app.pay.ui.GradientTextSpan
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.view.DbTextView

class MultiColorGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DbTextView(context, attrs) {

    /**
     * These are the stops for the start, center and end colors: the left edge, the middle and the
     * right edge.
     */
    private val gradientPositions = floatArrayOf(0.0f, 0.5f, 1.0f)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs along y 0 from x 0 to the current width w, so a 300px-wide view puts
        // the center color at 150px. CLAMP extends the edge colors past both ends.
        val gradient = LinearGradient(
            0f, 0f, w.toFloat(), 0f,
            intArrayOf(
                getColor(R.color.payGoodsBtStartColor, null),
                getColor(R.color.payGoodsBtCenterColor, null),
                getColor(R.color.payGoodsBtEndColor, null)
            ),
            gradientPositions,
            Shader.TileMode.CLAMP
        )
        paint.shader = gradient
    }

    /**
     * Replaces the text with msg under one span that covers indexes 0 to msg's length, and logs on
     * every call. An empty msg gets a zero-length span.
     */
    fun setCurrentText(msg: String) {
        val startColor = Color.parseColor("#0B082E")
        val endColor = Color.parseColor("#DB59DC")
        Log.e("TAG", "getGradientSpan: ")
        val drawable = SpannableStringBuilder(msg)
        val gradientSpan = GradientTextSpan().apply {
            this.startColor = startColor
            this.endColor = endColor
            this.horizontal = true
        }
        drawable.setSpan(
            gradientSpan,
            0,
            drawable.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 显示带渐变的文字
        text = drawable
    }
}
