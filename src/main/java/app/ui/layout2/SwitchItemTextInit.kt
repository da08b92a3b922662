/*
 * Configures the label of a DbSwitchItemView. The cast DbTextView is stored on the item view, then
 * given width 0 with the weighted, vertically centered params of mode 0, a 16 pt pixel text size
 * and the primary text color.
 */
package app.ui.layout2

import android.util.TypedValue
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.DbSwitchItemView
import com.zenderex.atmosphere.skin.R

/**
 * 开关项文本初始化器
 * 配置开关项文本样式，如颜色、大小、布局
 */
class SwitchItemTextInit(val switchItemView: DbSwitchItemView) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        p1 as DbTextView
        // The switch item keeps a reference to this same instance, which is styled below.
        this.switchItemView.textView = p1
        // 设置线性布局参数：权重为1并垂直居中
        p1.setLinearLayoutParams(0, -2, LayoutParamsInit.WEIGHTED_CENTER)
        // 设置文本大小和颜色
        p1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(16f).toFloat())
        p1.setTextColor(getColor(R.color.colortextprimary, null))
    }
}
