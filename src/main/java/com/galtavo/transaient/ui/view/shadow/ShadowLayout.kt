/*
 * Wraps its children in a FrameLayout that keeps a ShadowView fixed at child index 0, so the
 * shadow is drawn beneath every other child. The constructor reads the shadow_open and shadow_rect
 * attributes, turns off child clipping and inserts the shadow view. The addView and removeAllViews
 * overrides keep later children from displacing or removing it. Measuring uses only the non-shadow
 * children. Layout then places the shadow outside the bounds by its radius, shifted down by
 * shadowOffsetY, and focus changes toggle it while autoToggleShadow is true.
 */
package com.galtavo.transaient.ui.view.shadow

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.base.view.shadow.IShadowLayout

open class ShadowLayout(context: Context, attrs: AttributeSet?) :
    DbFrameLayout(context, attrs), IShadowLayout {

    val shadowView: ShadowView?

    var autoToggleShadow: Boolean = true

    /**
     * The property is assigned in pt but stored in pixels: setting 15 stores pt2Px(15f). A value
     * read back is already in pixels, so assigning it again unchanged converts it a second time.
     */
    var shadowOffsetY: Int = AdaptScreenUtils.pt2Px(15f)
        set(value) {
            field = AdaptScreenUtils.pt2Px(value.toFloat())
        }

    var rect: Boolean = false
        set(value) {
            field = value
            shadowView?.setRect(value)
        }

    init {
        var isOpen = false
        var isRect = false
        attrs?.let {
            val ta: TypedArray = context.obtainStyledAttributes(
                it,
                R.styleable.ShadowLayout,
                0,
                0
            )
            isOpen = ta.getBoolean(R.styleable.ShadowLayout_shadow_open, false)
            isRect = ta.getBoolean(R.styleable.ShadowLayout_shadow_rect, false)
            ta.recycle()
        }

        // The shadow view is laid out at negative coordinates in onLayout, and with clipping on,
        // the part outside this layout would be cut off.
        setClipChildren(false)
        shadowView = ShadowView(getContext())
        // 阴影视图固定放在索引 0
        super.addView(shadowView, 0, FrameLayout.LayoutParams(-2, -2))

        // shadow_open puts the shadow into its focused state at creation, whether or not the view
        // actually has focus.
        if (isOpen) {
            setShadowFocused(true)
        }

        if (isRect) {
            rect = true
        }
    }

    fun setShadowFocused(focused: Boolean) {
        shadowView?.setFocused(focused)
    }

    // 索引 0 留给阴影视图，插到 0 的子视图顺延到 1
    final override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Only an explicit index 0 is shifted; -1 (append) and every other index pass through
        // unchanged.
        super.addView(child, if (shadowView == null || index != 0) index else index + 1, params)
    }

    final override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // autoToggleShadow defaults to true, so the shadow follows focus unless a caller turns it
        // off.
        if (this.autoToggleShadow) {
            setShadowFocused(gainFocus)
        }
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        shadowView?.let {
            val layoutHeight = bottom - top
            // Example: a 200×100 layout with shadowRadius 10 and shadowOffsetY 15 places the
            // shadow from (-10, 5) to (210, 125).
            it.layout(
                -it.shadowRadius,
                -it.shadowRadius + shadowOffsetY,
                (right - left) + it.shadowRadius,
                layoutHeight + it.shadowRadius + shadowOffsetY
            )
        }
    }

    // 宽度为 AT_MOST 时取非阴影子视图的最大宽度
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val size: Int = MeasureSpec.getSize(widthMeasureSpec)
        var maxWidth: Int = 0

        for (index in 0 until childCount) {
            val childAt: View = getChildAt(index)
            // The shadow view is neither measured here nor counted in the width; it gets its
            // bounds directly in onLayout.
            if (childAt.getVisibility() != View.GONE && childAt != this.shadowView) {
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec)
                maxWidth = maxWidth.coerceAtLeast(childAt.getMeasuredWidth())
            }
        }
        // Example: children 80 and 120 wide under AT_MOST 300 give a width of 120, while EXACTLY
        // 300 gives 300. The height follows the spec, or the suggested minimum when the spec is
        // unspecified.
        setMeasuredDimension(
            if (mode == MeasureSpec.AT_MOST) maxWidth else size,
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        )
    }

    final override fun postInvalidateShadowView() {
        shadowView?.postInvalidate()
    }

    // 保留阴影视图，只移除其后的子视图
    final override fun removeAllViews() {
        // super.removeAllViews runs only when there is no shadow view; otherwise only the children
        // from index 1 onward are removed.
        shadowView ?: super.removeAllViews()
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1)
        }
    }

    fun setRound(roundRadius: Int) {
        shadowView?.setRound(roundRadius)
    }

    fun setRoundRect(roundRect: Boolean) {
        shadowView?.setRoundRect(roundRect)
    }

    fun setShadowAlpha(alpha: Float) {
        shadowView?.setShadowAlpha(alpha)
    }

    override fun setShadowColor(shadowColor: Int) {
        shadowView?.setShadowColor(shadowColor)
    }

    fun setShadowRadius(shadowRadius: Int) {
        shadowView?.setShadowRadius(shadowRadius)
    }
}
