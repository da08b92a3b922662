/*
 * Sizes a DbImageView to 24×24pt and gives it the cloud icon, using a copy tinted with the
 * secondary text colour for the pressed state. It then stores the view on the dialog as
 * typeOneIcon.
 */
package filter

import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils.pt2Px
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R
import com.galtavo.transaient.R as AppR

internal class FilterCloudIconView(
    private val dialog: FilterDialog,
) : (DbImageView) -> Unit {
    override fun invoke(imageView: DbImageView) {
        setLinearLayoutParams(
            imageView,
            pt2Px(
                24f
            ),
            pt2Px(
                24f
            ),
            null
        )
        val source = getDrawable(AppR.drawable.icon_set_cloud, imageView.context)
        // mutate() gives this instance its own state, so the tint does not reach other drawables
        // loaded from the same resource. If the resource is null, the safe calls skip the tint.
        val drawable = source?.mutate()
        drawable?.setTint(getColor(R.color.colortextsecondary, null))
        val items = DrawableBuilder().apply {
                // A second, separately mutated copy stays untinted for the normal state. Reusing
                // the tinted copy would tint both states.
                normalDrawable = getDrawable(AppR.drawable.icon_set_cloud, imageView.context)?.mutate()
                isStateful = true
                pressedDrawable = drawable
            }.build()
        imageView.setImageDrawable(items)
        dialog.typeOneIcon = imageView
    }
}
