/*
 * Fills a LinearLayout with one of six row layouts, chosen by variant, and hands each child's
 * setup to the order2 configurers; some of them store their TextView on the shared OrderView.
 * Variant 0 is a 54 pt row holding the title and price text. Variant 2 is an order-number row that
 * nests a variant 1 builder for the hint, a vertical divider and the copy button. Variants 3, 4
 * and every other value build 36 pt label/value rows. Children are added before the container's
 * own layout params are set.
 */
package app.order2

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.order.view.OrderView
import app.insets.ViewExtensions.addDbView
import app.insets.addDbView
import app.insets.ViewExtensions.addHorizontalLinearLayout
import app.insets.addHorizontalLinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams

/**
 * 处理水平行布局的初始化。
 */
class HorizontalRowBuilder(
    private val orderView: OrderView,
    private val variant: Int
) : (LinearLayout) -> Unit {

    override fun invoke(container: LinearLayout) {
        // Any variant outside 0 to 4 falls into the else branch, so 7 or -1 both build the
        // PaymentMethodViewInitializer row with a bottom margin.
        when (variant) {
            0 -> {
                container.gravity = 16
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderTitleConfigurer(orderView)
                )
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderSubtitleConfigurer(orderView)
                )
                // This header passes no margin block, while variant 2 and the else branch pass
                // MarginParamsConfigurer variants 6 and 13 for an 8 pt top or bottom margin.
                container.setLinearLayoutParams(
                    width = MATCH_PARENT,
                    height = AdaptScreenUtils.pt2Px(54f),
                    block = null
                )
            }
            // Variant 1 sets neither gravity nor layout params on its container; in this file it
            // is only built from variant 2, whose addHorizontalLinearLayout call passes width -2.
            1 -> {
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderHintConfigurer(orderView)
                )
                // Children of a LinearLayout appear in the order added, so the divider sits
                // between the hint text and the copy text.
                container.addDbView(
                    init = VerticalDividerStyle
                )
                container.addTextView(
                    width = MATCH_PARENT,
                    block = CopyTextConfigurer(orderView)
                )
            }
            2 -> {
                container.gravity = 16
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderNumberTextConfigurer
                )
                // Nesting stops here: the inner builder gets variant 1, which adds only text views
                // and a divider, never another row builder.
                container.addHorizontalLinearLayout(
                    width = -2,
                    block = HorizontalRowBuilder(orderView, variant = 1)
                )
                // MarginParamsConfigurer.topMargin is variant 6, giving this 36 pt row an 8 pt top
                // margin.
                container.setLinearLayoutParams(
                    width = MATCH_PARENT,
                    height = AdaptScreenUtils.pt2Px(36f),
                    block = MarginParamsConfigurer.topMargin
                )
            }
            3 -> {
                container.gravity = 16
                container.addTextView(
                    width = MATCH_PARENT,
                    block = PaymentTimeViewInitializer
                )
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderValueViewInitializer(orderView)
                )
                // Variants 3 and 4 differ only in their two child configurers; height and the
                // absence of a margin block are the same.
                container.setLinearLayoutParams(
                    width = MATCH_PARENT,
                    height = AdaptScreenUtils.pt2Px(36f),
                    block = null
                )
            }
            4 -> {
                container.gravity = 16
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderStatusViewInitializer
                )
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderSecondaryValueViewInitializer(orderView)
                )
                container.setLinearLayoutParams(
                    width = MATCH_PARENT,
                    height = AdaptScreenUtils.pt2Px(36f),
                    block = null
                )
            }
            else -> {
                container.gravity = 16
                container.addTextView(
                    width = MATCH_PARENT,
                    block = PaymentMethodViewInitializer
                )
                container.addTextView(
                    width = MATCH_PARENT,
                    block = OrderTertiaryValueViewInitializer(orderView)
                )
                // bottomMargin is variant 13, which reaches the else branch of
                // MarginParamsConfigurer and adds an 8 pt bottom margin.
                container.setLinearLayoutParams(
                    width = MATCH_PARENT,
                    height = AdaptScreenUtils.pt2Px(36f),
                    block = MarginParamsConfigurer.bottomMargin
                )
            }
        }
    }
}
