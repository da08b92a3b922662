/*
 * Builds a toolbar whose back button is created in code instead of from the layout. The
 * constructor wraps an arrow icon in a square FrameLayout and adds it to the toolbar. A tap calls
 * the hosting Activity's onBackPressed. Children added later, from XML or by the screens, would
 * sit above the button, so onFinishInflate and setup() move it back to the top. showCloseIcon and
 * showArrowIcon swap the icon at runtime.
 */
package com.galtavo.transaient.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.R as TransaientR
import com.zenderex.atmosphere.skin.R as SkinR
import app.insets.ResourceDisplayKt.getColor as colorOf
import app.insets.ResourceDisplayKt.getDrawable as drawableOf
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.drawable.DrawableBuilder

class TransaientToolbar @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null
) : StatusBarToolbar(context, attrs) {
    val backIcon: ImageView
    val mBackView: FrameLayout

    init {
        val backLayout = FrameLayout(context).apply {
            id = R.id.tab_back
            // Taps within 200 ms of each other are dropped; if the context is not an Activity, a
            // tap does nothing.
            setThrottledClickListener(200L) {
                (context as? Activity)?.onBackPressed()
            }
        }

        backIcon = ImageView(context).apply {
            setImageDrawable(drawableOf(TransaientR.drawable.icon_arrow_left, context))
            // Built from the skin's pressed colour and transparent, so the icon gets a pressed
            // highlight.
            background = DrawableBuilder().apply {
                setColors(
                    colorOf(SkinR.color.pressed_solid_color, context),
                    colorOf(SkinR.color.transparent, context)
                )
            }.build()
            // 10 pt of padding on every side of the 44 pt box leaves about 24 pt for the icon.
            val padding = 10f
            setPadding(
                AdaptScreenUtils.pt2Px(padding),
                AdaptScreenUtils.pt2Px(padding),
                AdaptScreenUtils.pt2Px(padding),
                AdaptScreenUtils.pt2Px(padding)
            )
        }
        val size = 44f
        backLayout.addView(
            backIcon,
            FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size))
                .apply { gravity = Gravity.CENTER_VERTICAL })
        mBackView = backLayout
        // Lets the icon's drawing spill outside the toolbar's bounds instead of being cut off.
        clipChildren = false
        // The wrapper is also 44 pt square, 8 pt from the left edge and centred vertically.
        val backSpace = FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size)).apply {
            leftMargin = AdaptScreenUtils.pt2Px(8f)
            gravity = Gravity.CENTER_VERTICAL
        }
        // Added during construction, before any inflated children, so it starts at the bottom of
        // the stacking order.
        addView(mBackView, backSpace)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // XML children are added after init, so they would otherwise draw over the back button and
        // take its touches.
        bringChildToFront(mBackView)
    }

    /**
     * The screens call this once their views are bound: the back button goes in front of the
     * children that the layout added, as after inflation.
     */
    fun setup() {
        bringChildToFront(mBackView)
    }

    fun showCloseIcon() {
        // Only the image changes; the existing pressed background stays.
        backIcon.setImageDrawable(drawableOf(TransaientR.drawable.icon_close_fill, context))
    }

    fun showArrowIcon() {
        // Resets both the image and the pressed background, undoing showCloseIcon.
        backIcon.setImageDrawable(drawableOf(TransaientR.drawable.icon_arrow_left, backIcon.context))
        backIcon.background = DrawableBuilder().apply {
            setColors(
                colorOf(SkinR.color.pressed_solid_color, backIcon.context),
                colorOf(SkinR.color.transparent, backIcon.context)
            )
        }.build()
    }
}
