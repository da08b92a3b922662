/*
 * Configures a TrialTipsView's subtitle. The cast DbTextView is stored as its subTitleView and
 * cleared, then colored with the secondary text color and sized at 12 pt. It is laid out at
 * match-parent width (-1) and wrap-content height (-2), with the 32 pt left and 24 pt right
 * margins of mode 6.
 */
package app.ui.layout2

import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.text.setTextSizePtRes
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TrialTipsView
import com.zenderex.atmosphere.skin.R

/**
 * 试用副标题初始化器
 * 设置试用副标题文本的颜色、大小和布局
 */
class TrialSubtitleInit(val tipsView: TrialTipsView) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        p1 as DbTextView
        this.tipsView.subTitleView = p1
        // 设置子标题文本
        p1.setText("")
        // 设置子标题文本的颜色为次要文本颜色
        p1.setTextColor(getColor(R.color.colortextsecondary, null))
        // 设置子标题文本的大小
        p1.setTextSizePtRes(12)
        // 设置子标题文本的线性布局参数
        p1.setLinearLayoutParams(-1, -2, LayoutParamsInit.START_END_MARGINS)
    }
}
