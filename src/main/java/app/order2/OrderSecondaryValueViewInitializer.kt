/*
 * Sets up the single-line order-state value text view and stores it in orderView.mOrderStateTv.
 * The view starts with empty text, a text size from CompatUtils with argument 14 and the secondary
 * text color.
 */
package app.order2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal class OrderSecondaryValueViewInitializer(
    private val orderView: OrderView
) : Function1<DbTextView, Unit> {

    override fun invoke(value3View: DbTextView) {
        orderView.mOrderStateTv = value3View
        val lpValue3 = MarginParamsConfigurer.rightMarginD
        value3View.text = ""
        CompatUtils.setTextSizePtRes(value3View, 14)
        value3View.setLines(1)
        value3View.setTextColor(getColor(R.color.colortextsecondary, null))
        // -2 is LayoutParams.WRAP_CONTENT for both width and height, so the view takes its size
        // from its text, and the margins come from rightMarginD.
        value3View.setLinearLayoutParams(-2, -2, lpValue3)
    }
}
