/*
 * Initializes the item's icon DbImageView. It stores the view as iconView, sizes it 40pt square
 * with IMAGE_MARGINS and gives it a rounded background.
 */
package prireria

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R
import shape.DrawableBuilder
import util.getColor
import util.setConstraintLayoutParams

internal class ImageViewInitializer(
    private val itemView: PrireRiaItemView
) : (Any?) -> Unit {

    override fun invoke(params: Any?) {

        val imageView = params as DbImageView

        // I : 赋予控件
        itemView.iconView = imageView

        // M : 构建布局
        imageView.setConstraintLayoutParams(AdaptScreenUtils.pt2Px(40f), AdaptScreenUtils.pt2Px(40f),
            MarginApplier.IMAGE_MARGINS)

        // T : 添加背景
        val vectorDrawable = DrawableBuilder().apply {
            // Sizes go through AdaptScreenUtils.pt2Px, so the 40pt size and the 8pt corner radius
            // both scale with the screen. The radius is converted to Float for the builder.
            radius = AdaptScreenUtils.pt2Px(8f).toFloat()
            color = getColor(R.color.colorbgcontainer, null)
        }.build()
        imageView.background = vectorDrawable
    }
}
