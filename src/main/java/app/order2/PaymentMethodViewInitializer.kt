/*
 * Sets up the payment-method label: its text comes from a string resource, it uses the tertiary
 * text color, and it is centered vertically within a full-height slot.
 */
package app.order2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal object PaymentMethodViewInitializer : Function1<DbTextView, Unit> {

    override fun invoke(paymentMethodView: DbTextView) {
        val lpPaymentMethodTitle = MarginParamsConfigurer.weightedSideMarginsE
        paymentMethodView.text = CompatUtils.getStringRes(StringR.string.payment_method_0c9d2b)
        CompatUtils.setTextSizePtRes<DbTextView>(paymentMethodView, 14)
        // Gravity value 16 is CENTER_VERTICAL, which keeps the label centered in the row's height.
        paymentMethodView.gravity = 16
        paymentMethodView.setTextColor(getColor(R.color.colortexttertiary, null))
        // With width 0, the horizontal size comes only from any weight in lpPaymentMethodTitle,
        // and height -1 is MATCH_PARENT.
        paymentMethodView.setLinearLayoutParams(0, -1, lpPaymentMethodTitle)
    }
}
