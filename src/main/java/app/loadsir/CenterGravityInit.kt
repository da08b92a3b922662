/*
 * Sets a FrameLayout child's gravity to center; ChatHistoryTextInit passes the shared instance.
 */
package app.loadsir

import android.view.Gravity
import android.widget.FrameLayout

internal class CenterGravityInit : (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(layoutParams: FrameLayout.LayoutParams) {
        layoutParams.gravity = Gravity.CENTER
    }

    companion object {
        val instance = CenterGravityInit()
    }
}
