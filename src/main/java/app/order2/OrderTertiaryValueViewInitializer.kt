/*
 * Sets up the single-line value view that is stored in orderView.mPayTv. It starts with empty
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

internal class OrderTertiaryValueViewInitializer(
    private val orderView: OrderView
) : Function1<DbTextView, Unit> {

    override fun invoke(value4View: DbTextView) {
        orderView.mPayTv = value4View
        val lpValue4 = MarginParamsConfigurer.rightMarginE
        value4View.text = ""
        CompatUtils.setTextSizePtRes(value4View, 14)
        value4View.setLines(1)
        value4View.setTextColor(getColor(R.color.colortextsecondary, null))
        // Both -2 values are WRAP_CONTENT, so the view fits its text, and rightMarginE supplies
        // the margins for this view.
        value4View.setLinearLayoutParams(-2, -2, lpValue4)
    }
}
