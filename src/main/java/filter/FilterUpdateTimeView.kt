/*
 * Styles the filter_update_time label as bold 16-size text and stores it on the dialog as
 * typeOneText. Its colour comes from a state list, so only its selected flag needs to change for
 * it to restyle.
 */
package filter

import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import com.galtavo.string.R as StringR

internal class FilterUpdateTimeView(
    private val dialog: FilterDialog,
) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        dialog.typeOneText = textView
        setLinearLayoutParams(textView, 0, -2, FilterRowParams.WEIGHT_DEFAULT)
        textView.paint.isFakeBoldText = true
        textView.text = getStringRes(
            StringR.string.filter_update_time
        )
        textView.includeFontPadding = false
        textView.setTextSizePtRes(16)
        // The view shows the primary text colour normally and the secondary text colour while
        // selected.
        textView.setTextColor(DrawableBuilder().apply {
            setNormalTextColor(getColor(R.color.colortextprimary, textView.context))
            setSelectedTextColor(getColor(R.color.colortextsecondary, null))
        }.buildTextColor())
    }
}
