/*
 * Sets up the order-status label: its text comes from a string resource, it uses the tertiary text
 * color, and it is centered vertically within a full-height, zero-width slot.
 */
package app.order2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal object OrderStatusViewInitializer : Function1<DbTextView, Unit> {

    override fun invoke(statusLabelView: DbTextView) {
        val lpStatusTitle = MarginParamsConfigurer.weightedSideMarginsD
        statusLabelView.text = CompatUtils.getStringRes(StringR.string.order_status_86f6cf)
        CompatUtils.setTextSizePtRes<DbTextView>(statusLabelView, 14)
        // 16 is Gravity.CENTER_VERTICAL.
        statusLabelView.gravity = 16
        statusLabelView.setTextColor(getColor(R.color.colortexttertiary, null))
        // Width 0 leaves the horizontal size to any weight carried by lpStatusTitle, and -1 is
        // MATCH_PARENT for the height.
        statusLabelView.setLinearLayoutParams(0, -1, lpStatusTitle)
    }
}
