/*
 * Builds a rounded, solid-colour background for a view from its XML attributes.
 */
package background

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.talrefen.base.R

/**
 * Draws a view's background from its XML attributes: a solid colour with rounded corners.
 */
object ViewBackgroundHelper {
    @JvmStatic
    fun setViewBackground(context: Context, attrs: AttributeSet, view: View) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper)
        // Without a colour attribute, the existing background stays, and a radius alone has no
        // effect.
        if (ta.hasValue(R.styleable.ViewBackgroundHelper_view_bg_color)) {
            view.background = GradientDrawable().apply {
                setColor(ta.getColor(R.styleable.ViewBackgroundHelper_view_bg_color, 0))
                // A missing radius reads as 0, which gives square corners.
                cornerRadius = ta.getDimension(R.styleable.ViewBackgroundHelper_view_bg_radius, 0f)
            }
        }
        // Recycled on both paths once the values are read.
        ta.recycle()
    }
}
