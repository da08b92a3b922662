/*
 * A single object with no state that styles a warning icon. The DbImageView gets the filled
 * warning drawable tinted with the primary color, and 24 by 24 pt linear params whose 8 pt right
 * margin comes from mode 4.
 */
package app.ui.layout2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

/**
 * 警告图标初始化对象
 * 设置警告图标的资源、颜色和布局参数
 */
object WarningIconInit : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // If the drawable lookup returns null, the tint is skipped and null is set, so the view
        // shows no image.
        p1 as DbImageView
        // 获取警告图标
        val icon = getDrawable(drawable.icon_waring_filled, null)
        // 将警告图标着色为主题主色
        icon?.setTint(getColor(R.color.colorprimary, null))
        // 设置警告图标到ImageView中
        p1.setImageDrawable(icon)
        // 设置线性布局参数：24pt x 24pt，右边距8pt
        p1.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), LayoutParamsInit.RIGHT_MARGIN_8)
    }
}
