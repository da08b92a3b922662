/*
 * Builds one row of a TranslationModeItemView. With layoutKind 0 it fills the inner text column,
 * and with any other value it fills the outer padded row. The outer row creates a second
 * LayoutCreator with kind 0 for its middle child. Both builders share the same page and context,
 * which the child stylers receive.
 */
package app.translation2

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import app.errors.DispatchLambda
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils

class LayoutCreator(
    val page: TranslationModeItemView,
    val context: Context,
    private val layoutKind: Int,
) : Function1<LinearLayout, Unit> {
    override fun invoke(layout: LinearLayout) {
        buildLayout(layout)
    }

    fun buildLayout(layout: LinearLayout) {
        // Kind 0 is the inner column. Every other value builds the outer row, which contains a
        // kind 0 column.
        when (layoutKind) {
            0 -> {
                // The width is 0 with weighted params. In a LinearLayout, a zero width lets the
                // weight decide how much space the child gets.
                layout.setLinearLayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    AvPageLambda.weightedCenterParams,
                )
                // The primary text view is added before the secondary one, so it sits above it in
                // the column.
                layout.addTextView(-1, AvTextViewStyler(page, context))
                layout.addTextView(-1, AvSecondaryTextStyler(page, context))
            }

            else -> {
                layout.setLinearLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    AvPageLambda.centerGravityParams,
                )
                // The padding is 16pt on all four sides, converted to pixels.
                layout.setPadding(
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(16f),
                    AdaptScreenUtils.pt2Px(16f),
                )
                // The order in which children are added sets their position: first the leading
                // image, then the text column, then the checkbox image.
                layout.addDbImageView(DispatchLambda(page, 8))
                // The nested builder uses kind 0, which adds no further layouts, so nesting stops
                // at one level.
                layout.addVerticalLinearLayout(LayoutCreator(page, context, 0))
                layout.addDbImageView(CheckboxImageViewInit(page, context))
            }
        }
    }
}
