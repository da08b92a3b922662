/*
 * A drag handle that resizes a separate contentView by rewriting its layout height. The frame
 * holds only a small rounded bar. On down the touch listener records the finger's raw Y and a
 * starting height. On each move it sets the height to start minus drag distance, clamped to 0
 * through contentHeight. On release it raises anything under minHeight to minHeight and fires
 * onReleaseBelowMinimumHeight. contentHeight and minHeight come from measureContentHeight, which
 * measures the content at its width. contentView and its layout params must be set first,
 * otherwise no touch is consumed.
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
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.phonetic.DispatchRunnable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R

@SuppressLint("ClickableViewAccessibility")
class BottomSheetPanelDragHandleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    DbFrameLayout(context, attrs) {
    private val handleImage: ImageView
    var contentView: View? = null
    private var contentHeight = 0
    /**
     * It starts at 100 pt and becomes half the content height once that is known.
     */
    private var minHeight = AdaptScreenUtils.pt2Px(100f)
    /**
     * Raw Y of the finger at ACTION_DOWN, from which each move's drag distance is taken.
     */
    private var dragOffset = 0f
    private var dragStartHeight = 0
    private var onPanelHeightChanged: ((Int) -> Unit)? = null
    private var onReleaseBelowMinimumHeight: (() -> Unit)? = null

    init {
        handleImage = ImageView(context).apply {
            isClickable = false
            isEnabled = false
            val builder = DrawableBuilder()
            builder.setColors(getColor(R.color.colorprimary, context), getColor(R.color.colorquaternary, context))
            builder.cornerRadius = AdaptScreenUtils.pt2Px(4f).toFloat()
            background = builder.build()
        }
        val param2 = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(40f), AdaptScreenUtils.pt2Px(4f))
        param2.gravity = Gravity.CENTER_HORIZONTAL
        param2.topMargin = AdaptScreenUtils.pt2Px(8f)
        param2.bottomMargin = AdaptScreenUtils.pt2Px(8f)
        addView(handleImage, param2)
        setOnTouchListener { _, event -> onHandleTouch(event) }
    }

    private fun onHandleTouch(event: MotionEvent): Boolean {
        val contentView = contentView ?: return false
        val params = contentView.layoutParams ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                handleImage.isSelected = true
                dragOffset = event.rawY
                // This measurement may only post a retry when the content has no width yet, so the
                // fallbacks below cover the first drag.
                if (contentHeight <= 0) {
                    measureContentHeight()
                }
                if (contentHeight <= 0 && contentView.height > 0) {
                    contentHeight = contentView.height
                    minHeight = contentView.height / 2
                }
                // A params height of 0 or less, including MATCH_PARENT and WRAP_CONTENT, is not a
                // real size. The start falls back to contentHeight, then the view's current
                // height, then at least 1.
                var startHeight = params.height
                if (startHeight <= 0) {
                    startHeight = contentHeight
                    if (startHeight <= 0) {
                        startHeight = if (contentView.height > 0) contentView.height else maxOf(contentHeight, 1)
                    }
                }
                dragStartHeight = startHeight
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handleImage.isSelected = false
                val releasedHeight = contentView.layoutParams?.height ?: 0
                // The >= 0 check leaves MATCH_PARENT and WRAP_CONTENT, which are negative,
                // untouched.
                if (releasedHeight >= 0 && releasedHeight < minHeight) {
                    contentView.layoutParams?.height = minHeight
                    onReleaseBelowMinimumHeight?.invoke()
                }
                contentView.requestLayout()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (contentHeight <= 0) {
                    measureContentHeight()
                }
                if (contentHeight <= 0) {
                    // Without a known content height the move is consumed but nothing is resized.
                    return true
                }
                val dragDistance = event.rawY - dragOffset
                // Dragging up lowers rawY, so the height grows. For example, start 600 with the
                // finger going from 900 to 800 gives 600 - (-100) = 700, then it is capped at
                // contentHeight.
                val newHeight = (dragStartHeight - dragDistance).toInt()
                params.height = minOf(contentHeight, maxOf(newHeight, 0))
                onPanelHeightChanged?.invoke(params.height)
                contentView.requestLayout()
                return true
            }
        }
        return false
    }

    fun measureContentHeight() {
        val view = contentView ?: return
        if (view.width <= 0) {
            view.post { measureContentHeight() }
            return
        }

        val w = MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY)
        // getMode(0) is UNSPECIFIED, so the content reports its full height for the exact width.
        val h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.getMode(0))
        view.measure(w, h)
        val measureHeight = view.measuredHeight
        // A zero measurement leaves the earlier contentHeight and minHeight as they were.
        if (measureHeight > 0) {
            contentHeight = measureHeight
            minHeight = contentHeight / 2
        }
    }

    fun scheduleMeasure() {
        val view = contentView ?: return
        view.post(
            DispatchRunnable(
                25,
                view,
                this
            )
        )
    }

    fun getOnPanelHeightChanged(): ((Int) -> Unit)? = onPanelHeightChanged

    fun getOnReleaseBelowMinimumHeight(): (() -> Unit)? = onReleaseBelowMinimumHeight

    fun setOnPanelHeightChanged(h: ((Int) -> Unit)?) {
        onPanelHeightChanged = h
    }

    fun setOnReleaseBelowMinimumHeight(g: (() -> Unit)?) {
        onReleaseBelowMinimumHeight = g
    }
}
