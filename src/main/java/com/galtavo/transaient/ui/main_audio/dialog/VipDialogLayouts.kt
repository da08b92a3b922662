package com.galtavo.transaient.ui.main_audio.dialog

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The small view-building words that DialogVipUserRightUserUp's banner is written in: sizes in
 * design pixels (ScreenData.w, 750 across), nested frames, a vertical row and single-line texts.
 */
object ScreenData {
    fun w(designPx: Float): Int = (designPx * Resources.getSystem().displayMetrics.widthPixels / 750f).toInt()
}

private fun View.marginParams(): ViewGroup.MarginLayoutParams =
    (layoutParams as? ViewGroup.MarginLayoutParams)
        ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .also { layoutParams = it }

fun View.size(width: Int, height: Int) {
    val params = marginParams()
    params.width = width
    params.height = height
    layoutParams = params
}

fun View.margin(start: Int = 0, end: Int = 0) {
    val params = marginParams()
    params.marginStart = start
    params.marginEnd = end
    layoutParams = params
}

/** A text or a row places its content; a frame places itself in its parent. */
fun View.gravity(value: Int) {
    when (this) {
        is TextView -> gravity = value
        is LinearLayout -> gravity = value
        else -> (marginParams() as? FrameLayout.LayoutParams)?.gravity = value
    }
}

fun View.setViewBackgroundDrawable(resId: Int) = setBackgroundResource(resId)

fun ViewGroup.frameContainerImageTextView(init: FrameLayout.() -> Unit): FrameLayout =
    FrameLayout(context).also { addView(it); it.init() }

fun ViewGroup.verticalLinearLayout(init: LinearLayout.() -> Unit): LinearLayout =
    LinearLayout(context).also { it.orientation = LinearLayout.VERTICAL; addView(it); it.init() }

fun ViewGroup.singleLineTextView(init: TextView.() -> Unit): TextView =
    TextView(context).also { it.maxLines = 1; addView(it); it.init() }

fun TextView.text(value: CharSequence?) { text = value }

/** Sizes in design pixels, as the banner's sizes are. */
fun TextView.textSize(designPx: Float) = setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ScreenData.w(designPx).toFloat())

/** Vertical placement of the text inside the view, keeping its horizontal placement. */
fun TextView.textGravity(value: Int) {
    gravity = (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) or value
}

fun TextView.fontRobotoMedium() { typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL) }

fun TextView.textColor(color: Int) = setTextColor(color)

fun TextView.singleLine() = setSingleLine(true)

fun TextView.textWrap(wrap: Boolean) {
    setHorizontallyScrolling(!wrap)
    if (!wrap) ellipsize = TextUtils.TruncateAt.END
}

fun TextView.textAlign(align: Paint.Align) {
    textAlignment = when (align) {
        Paint.Align.CENTER -> View.TEXT_ALIGNMENT_CENTER
        Paint.Align.RIGHT -> View.TEXT_ALIGNMENT_VIEW_END
        else -> View.TEXT_ALIGNMENT_VIEW_START
    }
}
