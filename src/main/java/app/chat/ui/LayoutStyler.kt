/*
 * Applies one of the companion's twenty preset layout tweaks, chosen by an integer type, to
 * whatever object it is invoked with. invoke routes by type to one of three handlers and casts its
 * argument to match. The caller must pass FrameLayout.LayoutParams for types 0, 2, 3, 5–8, 11–14,
 * 16 and 17, a DbImageView for 15 and 18, and LinearLayout.LayoutParams for every other value; a
 * mismatch throws ClassCastException. One handler reuses another preset for nested params.
 */
package app.chat.ui

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView

class LayoutStyler(val type: Int): Function1<Any, Unit> {

    /**
     * Reached for types 1, 4, 9, 10 and 19, and for any value invoke does not list. Type 10 and
     * the else branch change only margins and leave gravity as it was.
     */
    fun linearLayoutParams(linearLayoutParams: LinearLayout.LayoutParams) {
        when (type) {
            1 -> {
                linearLayoutParams.gravity = Gravity.CENTER_VERTICAL
                linearLayoutParams.leftMargin = AdaptScreenUtils.pt2Px(16f)
                linearLayoutParams.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }

            4 -> {
                linearLayoutParams.gravity = Gravity.CENTER_VERTICAL
            }

            9 -> {
                linearLayoutParams.gravity = Gravity.CENTER_VERTICAL
                linearLayoutParams.leftMargin = AdaptScreenUtils.pt2Px(16f)
            }

            10 -> {
                linearLayoutParams.leftMargin = AdaptScreenUtils.pt2Px(4f)
                linearLayoutParams.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }

            else -> {
                linearLayoutParams.leftMargin = AdaptScreenUtils.pt2Px(8f)
            }

        }

    }

    /**
     * Type 5 changes only the bottom margin. Type 17 has no case here, so it takes the else
     * branch: centered with a top margin of minus 60pt, which lifts the view upward by that
     * amount.
     */
    fun frameLayoutParams(frameLayoutParams: FrameLayout.LayoutParams) {
        when (type) {
            0 -> {
                frameLayoutParams.gravity = Gravity.RIGHT
            }

            5 -> {
                frameLayoutParams.bottomMargin = AdaptScreenUtils.pt2Px(4f)
            }

            6 -> {
                frameLayoutParams.gravity = Gravity.CENTER_VERTICAL
            }

            // Type 16 also lands here and is plain centered; only 17 among the frame types gets
            // the negative top margin.
            2, 3, 7, 8, 11, 12, 13, 14,16-> {
                frameLayoutParams.gravity = Gravity.CENTER
            }

            else -> {
                frameLayoutParams.gravity = Gravity.CENTER
                frameLayoutParams.topMargin = -AdaptScreenUtils.pt2Px(60f)
            }
        }
    }

    /**
     * Type 15 gives a 24pt warning icon with frame-parent params, centered through the
     * centeredSmall preset (type 14). Type 18 takes else and gives a 16pt arrow icon with
     * linear-parent params.
     */
    fun imageView(appCompatImageView: DbImageView) {
        when (type) {
            15 -> {
                appCompatImageView.background = getDrawable(
                    R.drawable.icon_waring_filled_2, null
                )
                appCompatImageView.setFrameLayoutParams(
                    width = AdaptScreenUtils.pt2Px(24f),
                    height = AdaptScreenUtils.pt2Px(24f),
                    init = centeredSmall
                )
            }

            else -> {
                appCompatImageView.setLinearLayoutParams(
                    width = AdaptScreenUtils.pt2Px(16f), height = AdaptScreenUtils.pt2Px(16f)
                )
                appCompatImageView.background = getDrawable(
                    R.drawable.icon_arrow_right, null
                )
            }
        }
    }

    override fun invoke(p1: Any) {
        when (type) {
            0, 2, 3, 5, 6, 7, 8, 11, 12, 13, 14, 16,17 -> {
                frameLayoutParams(p1 as FrameLayout.LayoutParams)
            }

            15, 18-> {
                imageView(p1 as DbImageView)
            }

            else -> {
                linearLayoutParams(p1 as LinearLayout.LayoutParams)
            }
        }
    }

    /**
     * The presets keep no per-view state beyond their fixed type, so one instance serves every
     * view that uses it.
     */
    companion object {
        val endAligned = LayoutStyler(0)
        val rowPaddedCenter = LayoutStyler(1)
        val centered = LayoutStyler(2)
        val centeredOverlay = LayoutStyler(3)
        val rowCentered = LayoutStyler(4)
        val bottomSpaced = LayoutStyler(5)
        val verticalCentered = LayoutStyler(6)
        val centeredStart = LayoutStyler(7)
        val centeredTop = LayoutStyler(8)
        val rowStart = LayoutStyler(9)
        val centeredWide = LayoutStyler(10)
        val centeredFrame = LayoutStyler(11)
        val centeredLarge = LayoutStyler(12)
        val centeredAlt = LayoutStyler(13)
        val centeredSmall = LayoutStyler(14)
        val iconCentered = LayoutStyler(15)
        val centeredPadded = LayoutStyler(16)
        val centeredEdge = LayoutStyler(17)
        val iconImage = LayoutStyler(18)
        val iconButton = LayoutStyler(19)
    }
}
