/*
 * Sets up the payment-time label: its text comes from a string resource, it uses the tertiary text
 * color, and it is centered vertically within a full-height slot.
 */
package app.order2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal object PaymentTimeViewInitializer : Function1<DbTextView, Unit> {

    override fun invoke(payloadView: DbTextView) {
        val lpPayloadTimeTitle = MarginParamsConfigurer.weightedSideMarginsC
        payloadView.text = CompatUtils.getStringRes(StringR.string.payment_time_05c5dc)
        CompatUtils.setTextSizePtRes<DbTextView>(payloadView, 14)
        // 16 is Gravity.CENTER_VERTICAL.
        payloadView.gravity = 16
        payloadView.setTextColor(getColor(R.color.colortexttertiary, null))
        // Width 0 gives this view no size of its own, so any weight in lpPayloadTimeTitle decides
        // its width, and -1 matches the parent's height.
        payloadView.setLinearLayoutParams(0, -1, lpPayloadTimeTitle)
    }
}
