/*
 * Used as a view-configuring callback. With kind 0 it sets up a 16 by 16 pt question icon. With
 * any other kind it turns a LinearLayout into a full-width, centered row holding a subtitle and,
 * through a nested kind 0 builder, the icon. Each created view is stored on the
 * RightsAndInterestsStateView.
 */
package app.space.coroutine

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout

import app.insets.ViewExtensions
import app.insets.ResourceDisplayKt.getDrawable

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.login.logOff.OnClickDispatcher
import com.galtavo.transaient.ui.main.my.view.RightsAndInterestsStateView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView

class RightsLayoutBuilder(
    private val view: RightsAndInterestsStateView,
    private val kind: Int
) : (Any) -> Unit {

    override fun invoke(obj: Any) {
        // kind 0 expects a DbImageView and every other kind a LinearLayout; a mismatched obj
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val imageView = obj as DbImageView
                ViewExtensions.setLinearLayoutParams(
                    imageView,
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(16f),
                    LayoutMarginSetter.LEFT_MARGIN
                )
                // Clicks pass through a 200 ms throttle to an OnClickDispatcher bound to the same
                // state view.
                ViewExtensions.setThrottledClickListener(imageView, 200L, OnClickDispatcher(view, 10))
                imageView.setBackground(getDrawable(R.drawable.icon_question, null))
                view.imageView = imageView
            }
            else -> {
                val linearLayout = obj as LinearLayout
                // Full width and wrap-content height, with 16 pt margins on both sides from
                // LARGE_MARGIN.
                ViewExtensions.setLinearLayoutParams(
                    linearLayout,
                    MATCH_PARENT,
                    WRAP_CONTENT,
                    LayoutMarginSetter.LARGE_MARGIN
                )
                linearLayout.gravity = Gravity.CENTER
                ViewExtensions.addTextView<DbTextView>(
                    linearLayout,
                    MATCH_PARENT,
                    RightsSecondaryTextInit(view)
                )
                // The text view is added before the icon, so the icon follows the subtitle in the
                // row's child order.
                ViewExtensions.addDbImageView(linearLayout, RightsLayoutBuilder(view, 0))
            }
        }
    }
}
