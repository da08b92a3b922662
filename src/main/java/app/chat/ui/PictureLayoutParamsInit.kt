/*
 * Applies picture layout to a LinearLayout.LayoutParams given as the single argument. It sets a
 * left margin of 8 pt converted to pixels and gives the held picture view a minimum width and
 * height of 84 pt. Both branches in applyLayoutParams and invoke do the same work, so the mode
 * value does not change the result.
 */
package app.chat.ui

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView

class PictureLayoutParamsInit(private val view: AiChatPictureView, private val mode: Int) :
    (Any) -> Unit {
    fun applyLayoutParams(layoutParams: LinearLayout.LayoutParams) {
        when (mode) {
            0 -> layoutParams.apply {
                leftMargin = AdaptScreenUtils.pt2Px(8f.toFloat())
                // The minimum sizes are set on the held view, not on the layout params.
                view.setMinimumWidth(AdaptScreenUtils.pt2Px(84f))
                view.setMinimumHeight(AdaptScreenUtils.pt2Px(84f))
            }

            else -> layoutParams.apply {
                leftMargin = AdaptScreenUtils.pt2Px(8f.toFloat())
                view.setMinimumWidth(AdaptScreenUtils.pt2Px(84f))
                view.setMinimumHeight(AdaptScreenUtils.pt2Px(84f))
            }
        }
    }

    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val layoutParams = p1 as LinearLayout.LayoutParams
                applyLayoutParams(layoutParams)
            }

            else -> {
                val layoutParams = p1 as LinearLayout.LayoutParams
                applyLayoutParams(layoutParams)
            }
        }
    }
}
