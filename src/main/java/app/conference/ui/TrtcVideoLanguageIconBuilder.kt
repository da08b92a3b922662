/*
 * Sets up a DbImageView inside the language dialog. It gives the view a square linear layout size
 * and the add-circle drawable tinted with the skin's secondary text colour. The image is turned 45
 * degrees. Clicking it dismisses the dialog that was passed in.
 */
package app.conference.ui

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.trtc.TrtcVideoLanguageDialog
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R as SkinR

internal class TrtcVideoLanguageIconBuilder(
    private val dialog: TrtcVideoLanguageDialog
) : Function1<DbImageView, Unit> {
    override fun invoke(iconImageView: DbImageView) {
        // pt2Px converts 24 pt to pixels for the screen's adaptation, so width and height always
        // come out equal.
        iconImageView.setLinearLayoutParams(
            width = AdaptScreenUtils.pt2Px(24f),
            height = AdaptScreenUtils.pt2Px(24f),
            null,
        )
        val iconDrawable =
            getDrawable(R.drawable.icon_add_circle_filled, null)
        // The tint is applied only when getDrawable returns a drawable. If it returns null,
        // setImageDrawable below leaves the view with no image.
        iconDrawable?.setTint(getColor(SkinR.color.colortextsecondary, null))
        iconImageView.setImageDrawable(iconDrawable)
        // The rotation applies to the whole view, not only the drawable.
        iconImageView.rotation = 45F
        // 200L is the interval passed to the throttling wrapper. Each click that gets through it
        // dismisses the dialog.
        iconImageView.setThrottledClickListener(200L) { dialog.dismiss() }
    }
}
