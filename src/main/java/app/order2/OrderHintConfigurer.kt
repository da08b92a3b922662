/*
 * Prepares the single-line hint TextView of the nested order row with empty text,
 * setTextSizePtRes(14) and secondary colour, and stores it in orderView.mOrderTv so it can be
 * reached through the order view.
 */
package app.order2

import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.reflect.setTextSizePtRes

/**
 * 处理订单行内容 TextView 的初始化。
 */
class OrderHintConfigurer(
    private val orderView: OrderView
) : (DbTextView) -> Unit {

    override fun invoke(tv: DbTextView) {
        tv.text = ""
        orderView.mOrderTv = tv
        tv.setTextSizePtRes(14)
        tv.setLines(1)
        tv.setTextColor(R.color.colortextsecondary.getColor(null))
    }
}
