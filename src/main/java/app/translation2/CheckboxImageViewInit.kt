/*
 * Sets up the 24pt selection indicator of a TranslationModeItemView. It stores the image view on
 * the owner, then assigns a drawable that carries a checked image and an unchecked image.
 */
package app.translation2

import android.content.Context
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

class CheckboxImageViewInit(
    private val owner: TranslationModeItemView,
    private val context: Context,
) : Function1<DbImageView, Unit> {
    override fun invoke(view: DbImageView) {
        // The owner keeps this reference as mSelectOptionIv, so it points at this view from here
        // on.
        owner.mSelectOptionIv = view
        // Width and height are both 24pt, converted to pixels by AdaptScreenUtils.
        view.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            AvPageLambda.centerGravityParamsDefault,
        )
        val builder = DrawableBuilder()
        val checkedBuilder = DrawableBuilder()
        // The checked image is built by a separate builder: a 2pt stroke in the tertiary text
        // colour with shape 2. It is built before being handed to the outer builder.
        checkedBuilder.strokeWidth = AdaptScreenUtils.pt2Px(2f).toFloat()
        checkedBuilder.shape = 2
        checkedBuilder.strokeColor = getColor(R.color.colortexttertiary, context)
        val checkedDrawable = checkedBuilder.build()
        builder.stateful = true
        builder.checkedDrawable = checkedDrawable
        // The unchecked image is the blank-circle line drawable from resources.
        val uncheckedDrawable = getDrawable(
            com.talrefen.base.R.drawable.checkbox_blank_circle_line,
            context,
        )
        builder.stateful = true
        builder.uncheckedDrawable = uncheckedDrawable
        // Only the outer builder's result is set on the view. The checked drawable reaches the
        // view only through that builder.
        view.setImageDrawable(builder.build())
    }
}
