/*
 * Builds the 24-pt edit icon of a FilterDialog row. One drawable resource serves as the normal
 * image, and a copy tinted with the secondary text color serves as the selected image. The result
 * goes into a stateful drawable, and the view is stored as dialog.typeTwoIcon.
 */
package filter

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.drawable.DrawableBuilder

class EditIconInit(
    private val dialog: FilterDialog,
) : (DbImageView) -> Unit {
    override fun invoke(imageView: DbImageView) {
        imageView.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), null)
        val unselectedDrawable = getDrawable(com.galtavo.transaient.R.drawable.icon_edit_square, imageView.context)
        // newDrawable().mutate() makes an independent copy, so the tint below does not reach the
        // normal image through shared constant state; a null resource makes both images null.
        val selectedDrawable = unselectedDrawable?.constantState?.newDrawable()?.mutate()
        selectedDrawable?.setTint(getColor(R.color.colortextsecondary, null))
        val stateListDrawable = DrawableBuilder().apply {
            // Mutating the normal drawable as well keeps it separate from other users of the same
            // resource.
            normalDrawable = unselectedDrawable?.mutate()
            isStateful = true
            this.selectedDrawable = selectedDrawable
        }.build()
        imageView.setImageDrawable(stateListDrawable)
        dialog.typeTwoIcon = imageView
    }
}
