/*
 * Sets up the add-image icon: a 24pt square DbImageView with an 8pt top margin from
 * TOP_MARGIN_PARAMS, showing the filled add-circle drawable tinted with the nw100 skin color.
 */
package app.notes.flash

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R as SkinR

internal val IMAGE_VIEW_INITIALIZER: DbImageView.() -> Unit = {
    this.setLinearLayoutParams(
        AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), TOP_MARGIN_PARAMS
    )
    this.setImageDrawable(getDrawable(R.drawable.icon_add_circle_filled, null)?.apply {
        // The tint is applied only when getDrawable returns a drawable; on null, the image is set
        // to null.
        setTint(getColor(SkinR.color.nw100, null))
    })
}
