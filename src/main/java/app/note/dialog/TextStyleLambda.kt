/*
 * Styles a format row's name text: wrap-content size (-2 is WRAP_CONTENT), the margins from
 * ViewStyleLambda.textMarginStyle and the primary text colour.
 */
package app.note.dialog

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

internal object TextStyleLambda : (DbTextView) -> Unit {
    override fun invoke(view: DbTextView) {
        view.setLinearLayoutParams(-2, -2, ViewStyleLambda.textMarginStyle)
        view.setTextColor(getColor(R.color.colortextprimary, null))
    }
}
