/*
 * Sets up the selection background image of an AiSummarizeTemplateView. It stores the image in
 * view.mSelectBgIv and sizes it full width with a 181:108 ratio. Then it gives the image a
 * DrawableBuilder background with a 16-point corner radius, two solid colors and a 1-point border.
 */
package app.note.summarize

import android.view.ViewGroup
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setConstraintLayoutParams
import app.insets.setConstraintLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

class TemplateBackgroundInitializer(view: AiSummarizeTemplateView) : (DbImageView) -> Unit {
    val view = view
    override fun invoke(value: DbImageView) {
        view.mSelectBgIv = value
        // Height 0 lets ConstraintLayout derive the height from the ratio set by RATIO_181_108_A;
        // for example, 362 px of width gives 362 × 108 / 181 = 216 px.
        value.setConstraintLayoutParams(
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = 0,
            TemplateLayoutParamsApplier.RATIO_181_108_A
        )
        value.background = DrawableBuilder().apply {
            // pt2Px turns the 16-point radius into pixels for the current screen; the result is
            // widened to Float for the builder.
            radius = AdaptScreenUtils.pt2Px(16.toFloat()).toFloat()
            setSolidColors(getColor(R.color.pressed_solid_color, null), getColor(R.color.colorbgsecondarycontainer, null))
            lineWidth = AdaptScreenUtils.pt2Px(1.toFloat()).toFloat()
            selectedLineColor = getColor(R.color.colorprimary, null)
            normalLineColor = getColor(R.color.transparent, null)
        }.build()
    }
}
