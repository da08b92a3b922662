/*
 * Styles a DbImageView as a small square measured in adapted pt units, with a background built by
 * DrawableBuilder and filled with the error color.
 */
package animation.listeners

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

object DbImageStyle {
    val imageViewStyle: (DbImageView) -> Unit = { view ->
        val size = 16f
        setLinearLayoutParams(view, AdaptScreenUtils.pt2Px(size), AdaptScreenUtils.pt2Px(size), null)
        val builder = DrawableBuilder()
        builder.shape = 2
        builder.solidColor = getColor(R.color.colorerror, null)
        view.background = builder.build()
    }
}
