/*
 * Sets up the create-time label in a FilterDialog row and registers it as dialog.typeTwoText. It
 * gets zero width with WEIGHT_LEFT params (16-pt left margin, weight 1), bold size-16 text from a
 * string resource, and no font padding. Its text color comes from a color list that
 * DrawableBuilder builds from a normal and a selected color.
 */
package filter

import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import app.drawable.DrawableBuilder

class CreateTimeTextInit(
    private val dialog: FilterDialog,
) : (DbTextView) -> Unit {
    override fun invoke(textView: DbTextView) {
        dialog.typeTwoText = textView
        // Zero width with weight 1 lets the LinearLayout give this label whatever width its
        // siblings leave.
        textView.setLinearLayoutParams(0, WRAP_CONTENT, FilterRowParams.WEIGHT_LEFT)
        textView.paint.isFakeBoldText = true
        textView.text = getStringRes(com.galtavo.string.R.string.filter_create_time)
        textView.includeFontPadding = false
        textView.setTextSizePtRes(16)
        val stateListDrawable = DrawableBuilder().apply {
            // The normal color resolves with the view's context, while the selected color passes
            // null.
            setNormalColor(getColor(R.color.colortextprimary, textView.context))
            setSelectedColor(getColor(R.color.colortextsecondary, null))
        }.buildColorStateList()
        textView.setTextColor(stateListDrawable)
    }
}
