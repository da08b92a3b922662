package z2

import android.graphics.drawable.Drawable
import app.drawable.DrawableBuilder

/**
 * The shape builder as the pay rows name it: a fill (a), corner radius (b), stroke width (k) and
 * colour (l), or the drawables of the selected (x) and other (z) states (G: by state); a() builds it
 * with [DrawableBuilder].
 */
class c {
    @JvmField var a: Int? = null
    @JvmField var b: Float = 0f
    @JvmField var k: Float = 0f
    @JvmField var l: Int? = null
    @JvmField var x: Drawable? = null
    @JvmField var z: Drawable? = null
    @JvmField var G: Boolean = false

    fun a(): Drawable = DrawableBuilder().also {
        it.solidColor = a
        it.cornerRadius = b
        it.strokeWidth = k
        it.strokeColor = l
        it.selectedDrawable = x
        it.normalDrawable = z
        it.stateful = G
    }.build()
}
