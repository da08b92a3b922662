/*
 * Sets up the header title TextView: it clears the text, applies setTextSizePtRes(16), stores the
 * view as orderView.mTitleTv, and gives it fake-bold paint, primary colour and gravity 16.
 */
package app.order2

import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes

/**
 * 处理订单标题 TextView 的初始化。
 */
class OrderTitleConfigurer(
    private val orderView: OrderView
) : (DbTextView) -> Unit {

    override fun invoke(tv: DbTextView) {
        tv.text = ""

        tv.setTextSizePtRes(16)
        orderView.mTitleTv = tv
        tv.paint.isFakeBoldText = true
        tv.setTextColor(R.color.colortextprimary.getColor(null))
        tv.gravity = 16
        // weightedSideMargins is variant 0, adding weight 1 and 16 pt left and right margins, so
        // the title shares the row with the price text.
        tv.setLinearLayoutParams(width = -1, height = -1, block = MarginParamsConfigurer.weightedSideMargins)
    }
}
