/*
 * An image view that posts hideTask three seconds ahead each time it is set VISIBLE. A repeated
 * VISIBLE call restarts the wait. Any other visibility, or detaching, removes the pending task.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import app.audio2.UiTask
import com.galtavo.transaient.ui.view.DbImageView

class BackBottomImageView(context: Context, attrs: AttributeSet?) : DbImageView(context, attrs) {

    private val hideTask = UiTask(this, 6)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hideTask)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            removeCallbacks(hideTask)
            postDelayed(hideTask, 3000)
        } else removeCallbacks(hideTask)
    }
}
