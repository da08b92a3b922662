/*
 * Sets up the price TextView of the header row. It registers the view as orderView.mPriceTv before
 * styling it, then applies empty text, setTextSizePtRes(18), one line, fake-bold paint, secondary
 * colour and -2 sized params. MarginParamsConfigurer.rightMargin adds a 16 pt right margin.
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
 * 处理订单副标题 TextView 的初始化。
 */
class OrderSubtitleConfigurer(
    private val orderView: OrderView
) : (DbTextView) -> Unit {

    override fun invoke(tv: DbTextView) {
        orderView.mPriceTv = tv
        tv.text = ""

        tv.setTextSizePtRes(18)
        tv.setLines(1)
        tv.paint.isFakeBoldText = true
        tv.setTextColor(R.color.colortextsecondary.getColor(null))
        tv.setLinearLayoutParams(width = -2, height = -2, block = MarginParamsConfigurer.rightMargin)
    }
}
