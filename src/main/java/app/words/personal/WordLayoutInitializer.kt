/*
 * Applies one fixed view or layout-params setup, chosen by an integer kind. It is shaped as an
 * (Any) -> Unit so it can be handed to layout helpers as a callback. invoke casts the value
 * according to the kind. Frame params get bottom gravity, and linear params get margins and
 * weights through applyLinearParams. Kind 5 sets up a subtitle DbTextView and kind 10 a 16 pt
 * icon. The companion holds one shared instance for each kind from 0 to 13; a kind outside that
 * range does nothing.
 */
package app.words.personal

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.string.R
import com.galtavo.transaient.R as AppR
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView

// Each kind configures one view or one layout-params block of the words screens.
class WordLayoutInitializer(
    private val kind: Int,
) : (Any) -> Unit {

    /**
     * Kinds 0, 2 and 12 behave the same, as do the pairs 1/3-family margins only where their cases
     * below match.
     */
    companion object {
        val frameBottomGravity = WordLayoutInitializer(0)
        val linearMarginsBottom = WordLayoutInitializer(1)
        val frameBottomGravityAlt = WordLayoutInitializer(2)
        val linearSideMargins = WordLayoutInitializer(3)
        val linearTopSideMargins = WordLayoutInitializer(4)
        val subtitleTextInitializer = WordLayoutInitializer(5)
        val linearTopBottomMargins = WordLayoutInitializer(6)
        val rightWeightMargin = WordLayoutInitializer(7)
        val leftWeightMargin = WordLayoutInitializer(8)
        val topSideMargins = WordLayoutInitializer(9)
        val iconImageInitializer = WordLayoutInitializer(10)
        val leftSmallMargin = WordLayoutInitializer(11)
        val frameBottomGravityOther = WordLayoutInitializer(12)
        val defaultMarginsParams = WordLayoutInitializer(13)
    }

    override fun invoke(value: Any) {
        when (kind) {
            // The cast must match the kind: passing LinearLayout params to kind 0, for example,
            // throws ClassCastException.
            0, 2, 12 -> applyFrameParams(value as FrameLayout.LayoutParams)
            1, 3, 4, 6, 7, 8, 9, 11, 13 -> applyLinearParams(value as LinearLayout.LayoutParams)
            // Kind 5 nests kind 4: its layout params are set by linearTopSideMargins, which gives
            // a 16 pt top margin and 16 pt side margins.
            5 -> {
                val textView = value as DbTextView
                textView.setLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    linearTopSideMargins
                )
                textView.setText(CompatUtils.getStringRes(R.string.personal_words_subtitle))
                textView.setIncludeFontPadding(false)
                textView.setTextAppearance(BaseR.style.subtitle_medium)
            }
            10 -> {
                val imageView = value as DbImageView
                imageView.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(16f),
                    null
                )
                imageView.setImageResource(AppR.drawable.icon_word_tip_item)
            }
        }
    }

    /**
     * Only kinds 0, 2 and 12 reach this method, so the inner when always matches.
     */
    private fun applyFrameParams(params: FrameLayout.LayoutParams) {
        when (kind) {
            0, 2, 12 -> params.gravity = android.view.Gravity.BOTTOM
        }
    }

    /**
     * Each case sets only the margins and weight it names and leaves every other field of params
     * as it was.
     */
    private fun applyLinearParams(params: LinearLayout.LayoutParams) {
        when (kind) {
            1 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
                params.bottomMargin = AdaptScreenUtils.pt2Px(16f)
            }
            3 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            4 -> {
                params.topMargin = AdaptScreenUtils.pt2Px(16f)
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            6 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
                // Kind 6 differs from kind 13 only in its top margin, 32 pt against 16 pt.
                params.topMargin = AdaptScreenUtils.pt2Px(32f)
                params.bottomMargin = AdaptScreenUtils.pt2Px(2f)
            }
            7 -> {
                params.rightMargin = AdaptScreenUtils.pt2Px(8f)
                // Kinds 7 and 8 mirror each other, both with weight 1 and an 8 pt margin. If they
                // sit side by side with 7 first, the two views are 16 pt apart.
                params.weight = 1f
            }
            8 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(8f)
                params.weight = 1f
            }
            9 -> {
                params.topMargin = AdaptScreenUtils.pt2Px(6f)
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            // Kind 11 sets only a 4 pt left margin.
            11 -> params.leftMargin = AdaptScreenUtils.pt2Px(4f)
            13 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
                params.topMargin = AdaptScreenUtils.pt2Px(16f)
                params.bottomMargin = AdaptScreenUtils.pt2Px(2f)
            }
        }
    }
}
