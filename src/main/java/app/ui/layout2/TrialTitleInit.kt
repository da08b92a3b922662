/*
 * Configures a TrialTipsView's title label. The cast DbTextView is stored as its titleView and
 * cleared, then given the primary text color and a 14 pt size. Width 0 with weight 1 lets it take
 * the row space its siblings leave. It stays on one line and ends in an ellipsis when the text is
 * too long.
 */
package app.ui.layout2

import android.text.TextUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.text.setTextSizePtRes
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TrialTipsView
import com.zenderex.atmosphere.skin.R

/**
 * 试用标题初始化器
 * 设置试用标题文本的颜色、大小、布局和行数
 */
class TrialTitleInit(val titleView: TrialTipsView) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        p1 as DbTextView
        this.titleView.titleView = p1
        // 设置标题文本
        p1.setText("")
        // 设置标题文本的颜色为主要文本颜色
        p1.setTextColor(getColor(R.color.colortextprimary, null))
        // 设置标题文本的大小
        p1.setTextSizePtRes(14)
        // 设置标题文本的线性布局参数
        p1.setLinearLayoutParams(0, -2, LayoutParamsInit.WEIGHT_ONLY)
        // 设置标题文本的行数
        p1.setLines(1)
        // 设置标题文本的截断方式为结束位置截断
        p1.setEllipsize(TextUtils.TruncateAt.END)
    }
}
