package z2

import android.graphics.drawable.Drawable
import app.drawable.DrawableBuilder

/**
 * The shape builder as the pay rows name it: a fill, corner radius, stroke width and colour, or the
 * drawables of the selected and other states (stateful: by state); build() builds it with [DrawableBuilder].
 */
class ShapeBuilder {
    @JvmField var solidColor: Int? = null
    @JvmField var cornerRadius: Float = 0f
    @JvmField var strokeWidth: Float = 0f
    @JvmField var strokeColor: Int? = null
    @JvmField var selectedDrawable: Drawable? = null
    @JvmField var normalDrawable: Drawable? = null
    @JvmField var stateful: Boolean = false

    fun build(): Drawable = DrawableBuilder().also {
        it.solidColor = solidColor
        it.cornerRadius = cornerRadius
        it.strokeWidth = strokeWidth
        it.strokeColor = strokeColor
        it.selectedDrawable = selectedDrawable
        it.normalDrawable = normalDrawable
        it.stateful = stateful
    }.build()
}
