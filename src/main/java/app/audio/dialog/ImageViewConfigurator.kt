/*
 * Styles a DbImageView as a close button: a 24pt square showing the add-circle icon, tinted with
 * the secondary text color and turned 45° so its plus reads as a cross.
 */
package app.audio.dialog

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView

/**
 * 将加号图标旋转 45° 作为关闭按钮显示.
 */
object ImageViewConfigurator : (DbImageView) -> Unit {
    override fun invoke(view: DbImageView) {
        view.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            null
        )
        // The tint runs only when the drawable lookup returns non-null; a null lookup leaves the
        // view with no image.
        view.setImageDrawable(getDrawable(R.drawable.icon_add_circle_filled, null)?.also{
            it.setTint(getColor(com.zenderex.atmosphere.skin.R.color.colortextsecondary, null))
        })
        view.rotation = 45f
    }
}
