/*
 * Sets up the single-line value view that is stored in orderView.mPayTime. It starts with empty
 * text, a text size from CompatUtils with argument 14 and the secondary text color.
 */
package app.order2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class OrderValueViewInitializer(
    private val orderView: OrderView
) : Function1<DbTextView, Unit> {

    override fun invoke(value2View: DbTextView) {
        orderView.mPayTime = value2View
        val lpValue2 = MarginParamsConfigurer.rightMarginC
        value2View.text = ""
        CompatUtils.setTextSizePtRes(value2View, 14)
        value2View.setLines(1)
        value2View.setTextColor(getColor(R.color.colortextsecondary, null))
        // WRAP_CONTENT (-2) applies to both dimensions, and rightMarginC sets this view's margins.
        value2View.setLinearLayoutParams(-2, -2, lpValue2)
    }
}
