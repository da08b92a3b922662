/*
 * Styles the order-number label with the order_number string, setTextSizePtRes(14), gravity 16 and
 * tertiary colour, then lays it out with width 0, full height and the weightedSideMarginsB preset.
 */
package app.order2

import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getString
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils.getString
import app.reflect.setTextSizePtRes

/** “订单编号”文字样式。 */
object OrderNumberTextConfigurer : (DbTextView) -> Unit {
    override fun invoke(tv: DbTextView) {
        tv.text = com.galtavo.string.R.string.order_number_3e8657.getString()
        tv.setTextSizePtRes(14)
        tv.gravity = 16
        tv.setTextColor(R.color.colortexttertiary.getColor(null))
        // weightedSideMarginsB is variant 3: weight 1 with width 0 gives the label the space left
        // beside the nested copy row, with 16 pt margins on both sides.
        tv.setLinearLayoutParams(
            width = 0,
            height = MATCH_PARENT,
            block = MarginParamsConfigurer.weightedSideMarginsB
        )
    }
}
