/*
 * Turns a fixed, non-scrolling vertical list into a drag-to-pick index strip. While a finger moves
 * over the strip, the item under it becomes the selected position; between items, the position is
 * estimated from the item pitch. The picked item's view is scaled to 1.1 and marked selected, its
 * String text is shown in a label centered in the parent FrameLayout, and onMoveClickListener
 * receives the position and the text. Lifting or cancelling hides the label and reports (-1, ""),
 * and the whole strip animates up on press and down on release. setSelectItem lets outside code
 * mirror a position, but it is ignored while a touch, or a scroll still running after it, is in
 * progress.
 */
package com.galtavo.transaient.ui.language.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.transaient.ext.getColor
import app.language.ScaleAnimationFactory
import app.reflect.CompatUtils
import app.drawable.DrawableBuilder

class NavigationRecyclerView : DbRecyclerView {

    /**
     * Receives (position, item text) on each new pick, and (-1, "") whenever the label is hidden.
     */
    var onMoveClickListener: ((Int, String) -> Unit)? = null
    /**
     * -1 means no pick; each move is compared against this value, so the listener fires only when
     * the position changes.
     */
    private var selectedPosition = -1
    /**
     * Added to the 3pt decoration gap to give the item pitch used when a move lands between items.
     */
    private val itemSpacing = AdaptScreenUtils.pt2Px(14f)
    private val labelView: DbTextView
    private var parentLayout: FrameLayout? = null
    private var selectedItemView: View? = null
    private val animationDuration = 300L
    val scaleFactor = 1.5f
    val scaleDelay = 150L

    /**
     * Built lazily on first use; both animations run on the whole strip, not on a single item.
     */
    private val scaleUpAnimation: ScaleAnimation by lazy(ScaleAnimationFactory(this, 1))

    private val scaleDownAnimation: ScaleAnimation by lazy(ScaleAnimationFactory(this, 0))
    /**
     * Written from touch and scroll callbacks and read by setSelectItem; volatile makes the latest
     * write visible to any reading thread.
     */
    @Volatile
    private var isTouching = false
    /**
     * ACTION_DOWN can reach both onInterceptTouchEvent and onTouchEvent for one press, and the 300
     * ms window keeps the scale-up from restarting. For example, the intercept at 1000 ms stores
     * 1000; onTouchEvent at 1000 ms sees a gap of 0, not over 300, so it does not restart the
     * animation.
     */
    private var lastScaleUpTime = 0L

    /**
     * Rereads the parent each time; removal does nothing if the label was never added, but the
     * (-1, "") callback fires on every call.
     */
    fun hideLabel() {
        parentLayout = parent as? FrameLayout
        parentLayout?.removeView(labelView)
        onMoveClickListener?.invoke(-1, "")
    }


    fun resetSelectedItem() {
        // Cancels any running property animation first, so it cannot reapply a scale after this
        // reset.
        selectedItemView?.apply {
            animate()?.cancel()
            scaleX = 1f
            scaleY = 1f
            isSelected = false
        }
        selectedItemView = null
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The list never scrolls vertically by itself; drags are read as picks by onTouchEvent,
        // which does not call the superclass.
        this.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }

        this.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // The first item gets no top gap and every later item gets 3pt; the same 3pt is
                // part of the pitch used by the move fallback.
                if (position == 0) {
                    outRect.top = AdaptScreenUtils.pt2Px(0f)
                } else {
                    outRect.top = AdaptScreenUtils.pt2Px(3f)
                }
            }
        })
        labelView = DbTextView(context, null).apply {
            gravity = Gravity.CENTER
            setLines(1)
            CompatUtils.setTextSizePtRes(this, 36)
            setTextColor(com.zenderex.atmosphere.skin.R.color.colorgraywhite.getColor())
            background = DrawableBuilder().apply {
                color = R.color.nb40.getColor()
                shape = 2
            }.build()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastScaleUpTime > animationDuration) {
                startAnimation(scaleUpAnimation)
                lastScaleUpTime = currentTime
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastScaleUpTime > animationDuration) {
                    startAnimation(scaleUpAnimation)
                    lastScaleUpTime = currentTime
                }
                isTouching = true
            }
            MotionEvent.ACTION_MOVE -> {
                isTouching = true
                val mY = event.y
                val adapterMultipleType = adapter as? MultiTypeAdapter

                val size = adapterMultipleType?.items?.size ?: 0
                var newPosition = -1

                if (size != 0) {
                    // Probes at x = 0, so only the finger's height matters; a miss, such as a gap
                    // or a point outside the children, falls through to the pitch estimate.
                    val childView = findChildViewUnder(0f, mY)
                    if (childView != null) {
                        newPosition = getChildAdapterPosition(childView)
                    } else {
                        val linearLayoutManager = layoutManager as? LinearLayoutManager
                        if (linearLayoutManager != null) {
                            val firstPosition = linearLayoutManager.findFirstVisibleItemPosition()
                            val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                            val firstView = linearLayoutManager.findViewByPosition(firstPosition)

                            if (firstView != null) {
                                val offsetInList = mY - linearLayoutManager.getDecoratedTop(firstView)
                                // Example: a finger about 40pt below the top of the first visible
                                // item at position 5, with a pitch of about 17pt, gives index 2
                                // and position 7. toInt truncates, and coerceIn keeps the result
                                // within 0..size-1, so a finger far past either end picks the
                                // first or last item.
                                val index = (offsetInList / (itemSpacing + AdaptScreenUtils.pt2Px(3f))).toInt()
                                newPosition = (firstPosition + index).coerceIn(0, size - 1)
                            }
                        }
                    }
                }

                // newPosition stays -1 only when the adapter is not a MultiTypeAdapter or is
                // empty, or when no visible view can anchor the estimate; in that case an existing
                // pick is cleared.
                if (newPosition != -1 && newPosition != selectedPosition) {
                    selectedPosition = newPosition
                    // Only String items produce a label and a callback; other item types end the
                    // event with false, with selectedPosition already recorded.
                    val adapter = (adapter as? MultiTypeAdapter)?.items ?: return false
                    val data = adapter.getOrNull(selectedPosition) as? String ?: return false
                    onMoveClickListener?.invoke(selectedPosition, data)

                    parentLayout = parent as? FrameLayout
                    labelView.apply {
                        text = data
                    }

                    // The label is added once, as a 64pt square centered in the parent, and later
                    // moves change only its text; if the parent is not a FrameLayout, nothing is
                    // shown.
                    if (parentLayout?.indexOfChild(labelView) == -1) {
                        parentLayout?.addView(
                            labelView, FrameLayout.LayoutParams(
                                AdaptScreenUtils.pt2Px(64f), AdaptScreenUtils.pt2Px(64f)
                            ).apply {
                                gravity = Gravity.CENTER
                            })
                    }

                    // The holder is null when that position has no attached view; in that case the
                    // previous item keeps its highlight.
                    val holder = findViewHolderForAdapterPosition(selectedPosition)
                    val itemView = holder?.itemView
                    if (itemView != null && selectedItemView != itemView) {
                        resetSelectedItem()
                        itemView.apply {
                            scaleX = 1.1f
                            scaleY = 1.1f
                            isSelected = true
                        }
                        selectedItemView = itemView
                    }
                } else if (newPosition == -1 && selectedPosition != -1) {
                    selectedPosition = -1
                    hideLabel()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startAnimation(scaleDownAnimation)
                selectedPosition = -1
                hideLabel()
                // isTouching stays true until any running scroll settles, so setSelectItem cannot
                // move the list mid-scroll; the one-shot listener removes itself at the first idle
                // state.
                if (scrollState == SCROLL_STATE_IDLE) {
                    isTouching = false
                } else {
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            if (newState == SCROLL_STATE_IDLE) {
                                this@NavigationRecyclerView.isTouching = false
                                removeOnScrollListener(this)
                            }
                        }
                    })
                }
            }
        }
        // Every event is consumed, including those the branches above ignore.
        return true
    }

    /**
     * Syncs the selection from outside; it highlights only through isSelected, without the 1.1
     * scale used for touch picks.
     */
    fun setSelectItem(position: Int) {
        if (isTouching) {
            return
        }
        scrollToPosition(position)
        // scrollToPosition takes effect at the next layout, so a target that is not yet attached
        // yields null, and selectedItemView is then cleared.
        val itemView = findViewHolderForAdapterPosition(position)?.itemView
        itemView?.isSelected = true
        if (selectedItemView != itemView) {
            resetSelectedItem()
        }
        selectedItemView = itemView
    }


}
