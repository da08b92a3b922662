/*
 * A drag handle that resizes another view. The whole frame listens for touches, and its small
 * centred bar is highlighted while a drag is in progress. bindTargetView sets the target and takes
 * its laid-out height as the drag limit. onDrag then moves the target's layoutParams height along
 * with the finger, reports every change, and on release snaps heights below minHeight up to
 * minHeight. bindTargetView must be called before any touch has an effect.
 */
package com.galtavo.transaient.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.insets.ResourceDisplayKt.getColor
import app.drawable.DrawableBuilder
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R as SkinR

@SuppressLint("ClickableViewAccessibility")
class SeekBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DbFrameLayout(context, attrs) {

    private var targetView: View? = null
    private val barView: ImageView = ImageView(context).apply {
        isClickable = false
        isEnabled = false
        background = DrawableBuilder().apply {
            setSolidColors(
                getColor(SkinR.color.colorprimary, context),
                getColor(SkinR.color.colorquaternary, context)
            )
            cornerRadius = AdaptScreenUtils.pt2Px(4f).toFloat()
        }.build()
    }
    private var dragStartY = 0f
    @JvmField
    var minHeight = 0
    /**
     * Starts at 500pt and is replaced by the target's height once bindTargetView finds it.
     */
    @JvmField
    var maxHeight = 0
    @JvmField
    var dragStartHeight = 0
    private var dragOffset = 0
    /**
     * Holds the target's bound height, used as the drag start when its params carry no explicit
     * height.
     */
    @JvmField
    var currentHeight = 0

    var onHeightChangeListener: ((Int) -> Unit)? = null
    var onHeightStopChangeListener: ((Int) -> Unit)? = null

    init {
        minHeight = AdaptScreenUtils.pt2Px(100f)
        maxHeight = AdaptScreenUtils.pt2Px(500f)
        addView(
            barView,
            LayoutParams(AdaptScreenUtils.pt2Px(40f), AdaptScreenUtils.pt2Px(4f)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = AdaptScreenUtils.pt2Px(8f)
                bottomMargin = AdaptScreenUtils.pt2Px(8f)
            })

        // Returning true from onDrag for DOWN is what keeps the MOVE and UP events of the same
        // gesture coming to this listener.
        setOnTouchListener { _, event -> onDrag(event) }

    }

    fun bindTargetView(view: View) {
        this.targetView = view
        // A height of 0 means the view has not been laid out yet, so the call retries on the
        // view's next posted frame.
        if (view.height == 0) {
            view.post { bindTargetView(view) }
        } else {
            this.maxHeight = view.height
            this.currentHeight = this.maxHeight
        }
    }

    /**
     * Dragging the bar resizes targetView between 0 and maxHeight. A release below minHeight
     * snaps it back to minHeight and hands onHeightStopChangeListener the height it was released
     * at.
     */
    private fun onDrag(event: MotionEvent): Boolean {
        // Without a target, false leaves the touch unconsumed.
        val target = targetView ?: return false
        val params = target.layoutParams
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                barView.isSelected = true
                dragStartY = event.rawY
                // Params of 0 or below (such as MATCH_PARENT at -1 or WRAP_CONTENT at -2) carry no
                // real height, so the bound height is used as the starting point instead.
                dragStartHeight = if (params.height <= 0) currentHeight else params.height
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                barView.isSelected = false
                val released = params.height
                if (released < minHeight) {
                    params.height = minHeight
                    onHeightStopChangeListener?.invoke(released)
                }
                target.requestLayout()
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up grows the target: starting at 600 from rawY 1000, rawY 900
                // gives 700, rawY 1300 gives 300, and anything past maxHeight is capped.
                val height = (dragStartHeight - (event.rawY - dragStartY)).toInt().coerceIn(0, maxHeight)
                params.height = height
                onHeightChangeListener?.invoke(height)
                target.requestLayout()
            }
            else -> return false
        }
        return true
    }
}
