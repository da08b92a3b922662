/*
 * Styles an image view as a 24pt square icon showing the filled add-circle drawable, tinted with
 * the secondary text colour and rotated 45 degrees.
 */
package app.ui.transcript

import android.graphics.drawable.Drawable
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DbImageView

class AddIconViewInitializer : (DbImageView) -> Unit {
    override operator fun invoke(icon: DbImageView) {
        setLinearLayoutParams(
            icon,
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            null
        )

        val iconDrawable : Drawable? = getDrawable(R.drawable.icon_add_circle_filled, null)
        // If the drawable cannot be loaded, no tint is applied and the view's image is cleared to
        // null.
        iconDrawable?.setTint(getColor(com.zenderex.atmosphere.skin.R.color.colortextsecondary, null))
        icon.setImageDrawable(iconDrawable)
        icon.rotation = 45f
    }
}
