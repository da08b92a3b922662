/*
 * Collects fixed layout actions for FilterDialog rows, each chosen by kind and applied to an
 * untyped target that must match that kind. Most kinds change LinearLayout.LayoutParams margins or
 * weight. Kind 3 sizes an image view and sets the classification icon. Kind 5 lays out a whole row
 * container and fills it using the shared ICON_BUTTON instance for the icon. The companion exposes
 * one shared instance per kind, and these instances refer to one another.
 */
package filter

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

// ==================== FilterDialog行布局参数配置类 ====================
class FilterRowParams(
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(target: Any) {
        // Every branch casts the target without a check, so a target of another type throws
        // ClassCastException.
        when (kind) {
            // Kinds 0 and 4, and any kind of 7 or above, all give a 16-pt left margin and weight
            // 1.
            0 -> {
                val params = target as LinearLayout.LayoutParams
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.weight = 1f
            }
            // Kinds 1 and 2 set the same 16-pt left, top and right margins and leave the bottom
            // margin as it was.
            1 -> {
                val params = target as LinearLayout.LayoutParams
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.topMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            2 -> {
                val params = target as LinearLayout.LayoutParams
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.topMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            3 -> {
                val imageView = target as DbImageView
                imageView.setLinearLayoutParams(
                    AdaptScreenUtils.pt2Px(24f),
                    AdaptScreenUtils.pt2Px(24f),
                    null,
                )
                // The drawable is loaded with the image view's own context.
                imageView.setImageDrawable(getDrawable(R.drawable.icon_flash_file_classification, imageView.context))
            }
            4 -> {
                val params = target as LinearLayout.LayoutParams
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.weight = 1f
            }
            // Row container: 54 pt tall, full width, 16-pt horizontal padding and vertically
            // centered children.
            5 -> {
                val layout = target as LinearLayout
                layout.setLinearLayoutParams(
                    MATCH_PARENT,
                    AdaptScreenUtils.pt2Px(54f),
                    null,
                )
                layout.setPadding(AdaptScreenUtils.pt2Px(16f), 0, AdaptScreenUtils.pt2Px(16f), 0)
                layout.gravity = Gravity.CENTER_VERTICAL
                // The icon child is configured by ICON_BUTTON (kind 3), and the text child by
                // FilterLabelView.
                layout.addDbImageView(ICON_BUTTON)
                layout.addTextView(MATCH_PARENT, FilterLabelView)
            }
            // The same margins as kind 1, plus a 2-pt bottom margin.
            6 -> {
                val params = target as LinearLayout.LayoutParams
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.topMargin = AdaptScreenUtils.pt2Px(16f)
                params.bottomMargin = AdaptScreenUtils.pt2Px(2f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            else -> {
                val params = target as LinearLayout.LayoutParams
                params.weight = 1f
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
            }
        }
    }

    /**
     * Instances hold nothing but kind, so each one can be shared by every row that uses it.
     */
    companion object {
        /** 左边距16，权重1 */
        val WEIGHT_LEFT: FilterRowParams = FilterRowParams(0)

        /** 三重边距LinearLayout.LayoutParams（left/top/right=16） */
        val PADDED_16: FilterRowParams = FilterRowParams(1)

        /** 三重边距LinearLayout.LayoutParams（left/top/right=16） */
        val WEIGHT_LEFT_ALT: FilterRowParams = FilterRowParams(2)

        /** 分类图标（24pt 尺寸） */
        val ICON_BUTTON: FilterRowParams = FilterRowParams(3)

        /** 左边距16，权重1 */
        val WEIGHT_LEFT_SECOND: FilterRowParams = FilterRowParams(4)

        /** 分类行容器（54pt高 + 垂直居中 + 左右内边距16） */
        val ROW_CONTAINER: FilterRowParams = FilterRowParams(5)

        /** 左/上/右边距16，底部边距2 */
        val PADDED_BOTTOM: FilterRowParams = FilterRowParams(6)

        /**
         * Kind 7 has no branch of its own and behaves like WEIGHT_LEFT.
         */
        val WEIGHT_DEFAULT: FilterRowParams = FilterRowParams(7)
    }
}
