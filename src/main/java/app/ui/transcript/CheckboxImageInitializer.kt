/*
 * Sets up a transcription item's selection checkbox: it registers the image view on the item view
 * as selectOptionIv, sizes it 24pt square, centres it vertically and gives it a two-state
 * drawable.
 */
package app.ui.transcript

import android.view.View
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.main_offline.dialog.OfflineTranscriptionItemView
import com.galtavo.transaient.ui.view.DbImageView

class CheckboxImageInitializer(
    private val itemView: OfflineTranscriptionItemView
) : (View) -> Unit {
    override operator fun invoke(view: View) {
        // The view must be a DbImageView, or the cast throws ClassCastException.
        view as DbImageView
        itemView.selectOptionIv = view
        setLinearLayoutParams(
            view,
            AdaptScreenUtils.pt2Px(24f),
            AdaptScreenUtils.pt2Px(24f),
            LayoutParamsConfigurer.centeredOnly
        )

        // Selected look: a shape with a 1pt radius and a stroke in the tertiary text colour.
        val selectedDrawable = DrawableBuilder()
            .setRadius(AdaptScreenUtils.pt2Px(1f).toFloat())
            .setShape(2)
            .setStrokeSolidColor(getColor(com.zenderex.atmosphere.skin.R.color.colortexttertiary, null))
            .build()

        // The builder pairs the selected shape with the blank circle outline as the normal
        // drawable.
        view.setImageDrawable(
            DrawableBuilder()
                .setSelectedDrawable(selectedDrawable)
                .setNormalDrawable(
                    getDrawable(
                        R.drawable.checkbox_blank_circle_line,
                        view.context
                    )
                )
                .build()
        )
    }
}
