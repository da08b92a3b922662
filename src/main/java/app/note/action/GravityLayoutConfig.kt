/*
 * Sets the gravity of a FrameLayout.LayoutParams from a type code. Types 1 and 3 anchor to the
 * bottom, centered horizontally, and every other code, unknown ones included, centers.
 */
package app.note.action

import android.view.Gravity
import android.widget.FrameLayout

class GravityLayoutConfig(private val type: Int) : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(lp: FrameLayout.LayoutParams) {
        when (type) {
            0 -> lp.gravity = Gravity.CENTER
            1 -> lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            2 -> lp.gravity = Gravity.CENTER
            3 -> lp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            else -> lp.gravity = Gravity.CENTER
        }
    }
    /**
     * Shared instances: TEXT_CENTER and DEFAULT_CENTER behave like CENTER, and ICON_BOTTOM behaves
     * like BOTTOM.
     */
    companion object {
        val CENTER: GravityLayoutConfig = GravityLayoutConfig(0)
        val BOTTOM: GravityLayoutConfig = GravityLayoutConfig(1)
        val TEXT_CENTER: GravityLayoutConfig = GravityLayoutConfig(2)
        val ICON_BOTTOM: GravityLayoutConfig = GravityLayoutConfig(3)
        val DEFAULT_CENTER: GravityLayoutConfig = GravityLayoutConfig(4)
    }
}
