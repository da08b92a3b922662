/*
 * Styles a DbTextView as a bold "REC" label in the error color with 16 pt text. The label wraps
 * its content and is offset by the shared 4 pt left margin.
 */
package animation.listeners

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

object RecLabelStyle {
    val recLabelStyle: (DbTextView) -> Unit = { view ->
        view.setTextColor(getColor(R.color.colorerror, null))
        CompatUtils.setTextSizePtRes(view, 16)
        view.paint.isFakeBoldText = true
        view.text = "REC"
        setLinearLayoutParams(view, -2, -2, LeftMarginLayout.leftMarginParams)
    }
}
