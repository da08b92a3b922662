/*
 * Configures a single-line copy TextView for an order row: the copy string, setTextSizePtRes(14),
 * secondary text colour, and layout params of width and height -2. It then attaches a throttled
 * click listener built from the order view and this TextView.
 */
package app.order2

import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.welnovel.ViewClickListener
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils.getString
import app.reflect.setTextSizePtRes

/**
 * 处理“复制”按钮 TextView 的初始化。
 */
class CopyTextConfigurer(
    private val orderView: OrderView
) : (DbTextView) -> Unit {

    override fun invoke(tv: DbTextView) {
        tv.text = com.galtavo.string.R.string.copy_79d3ab.getString()
        tv.setTextSizePtRes(14)
        tv.setLines(1)
        tv.setTextColor(R.color.colortextsecondary.getColor(null))
        // rightMarginB is MarginParamsConfigurer variant 5, which only adds a 16 pt right margin.
        tv.setLinearLayoutParams(
            width = -2,
            height = -2,
            block = MarginParamsConfigurer.rightMarginB
        )
        // 200L is the interval given to setThrottledClickListener; ViewClickListener receives 29,
        // orderView and this tv as they stand.
        tv.setThrottledClickListener(
            200L,
            onClickListener = ViewClickListener(29, orderView, tv)
        )
    }
}
