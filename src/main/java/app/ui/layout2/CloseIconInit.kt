/*
 * Styles a TrialTipsView's close button. The argument arrives as Any and is cast to DbImageView,
 * then given the small close icon tinted with the tertiary text color and a 24 by 24 pt size
 * converted to pixels. Its click listener runs ClickRunnable with the tips view and mode 1.
 */
package app.ui.layout2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.TrialTipsView
import com.zenderex.atmosphere.skin.R

/**
 * 关闭图标初始化器，用于配置关闭按钮的图标样式和点击事件。
 */
class CloseIconInit(val tipsView: TrialTipsView) : (Any) -> Unit {

    /**
     * 配置关闭图标。
     *
     * @param p1 要配置的ImageView对象。
     */
    override fun invoke(p1: Any) {
        // This is an unchecked cast, so any argument that is not a DbImageView throws
        // ClassCastException before any styling happens.
        p1 as DbImageView
        // 获取关闭小图标资源
        val drawable = getDrawable(drawable.icon_close_small, null)
        // 将图标着色为三级文本颜色
        drawable?.setTint(getColor(R.color.colortexttertiary, null))
        // 设置图标到ImageView中
        p1.setImageDrawable(drawable)
        // 设置线性布局参数，图标尺寸为24pt x 24pt
        p1.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f), null)
        // 设置间隔200毫秒的点击监听器
        p1.setThrottledClickListener(200L, ClickRunnable(this.tipsView, 1))
    }
}
