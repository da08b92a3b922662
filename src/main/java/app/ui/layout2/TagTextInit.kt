/*
 * Styles the tag label of an ItemTagView. The cast DbTextView is stored as its tagTextView and
 * emptied, then given a filled tag icon on its left with 2 pt spacing and centered 12 pt
 * primary-colored text on one line. It also gets 10 pt side and 3 pt top and bottom padding and a
 * gradient background from DrawableBuilder, with radii of 16, 8, 8 and 16 pt in the order
 * setCornerRadii takes them. It is laid out at wrap-content size (-2 by -2), centered by mode 3.
 */
package app.ui.layout2

import android.graphics.Color
import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.ItemTagView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder as RoundedGradientBuilder

/**
 * 标签文本初始化器
 * 设置标签文本的大小、颜色、背景和布局
 */
class TagTextInit(val tagView: ItemTagView) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        // Throws ClassCastException for anything but a DbTextView, before the tag view is touched.
        p1 as DbTextView
        // Stored first, so the tag view refers to the label even while it is being styled.
        this.tagView.tagTextView = p1
        // 设置标签文本
        p1.setText("")
        // 设置文本的drawablePadding为2pt
        p1.compoundDrawablePadding = AdaptScreenUtils.pt2Px(2f)
        // 设置标签文本的左侧图标
        p1.setCompoundDrawablesWithIntrinsicBounds(getDrawable(drawable.icon_tag_filled, null), null, null, null)
        // 设置文本的重力对齐方式为居中
        p1.gravity = Gravity.CENTER
        // 创建背景构建器实例
        val drawBuilder = RoundedGradientBuilder()
        // 设置Drawable的圆角半径
        drawBuilder.setCornerRadii(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(16f)
        )
        // 解析起始颜色
        val startColor = Color.parseColor("#625BFE")
        // 解析结束颜色
        val endColor = Color.parseColor("#BA7AFE")
        // 设置Drawable的起始颜色
        drawBuilder.startColor = startColor
        // 设置Drawable的结束颜色
        drawBuilder.endColor = endColor
        // 构建Drawable并设置为标签文本的背景
        p1.background = drawBuilder.build()
        // 设置标签文本的颜色
        p1.setTextColor(getColor(R.color.colortextprimary, null))
        // 设置标签文本的大小
        p1.setTextSizePtRes(12)
        // 设置标签文本为单行显示
        p1.setLines(1)
        // 设置标签文本的内边距
        p1.setPadding(
            AdaptScreenUtils.pt2Px(10f),
            AdaptScreenUtils.pt2Px(3f),
            AdaptScreenUtils.pt2Px(10f),
            AdaptScreenUtils.pt2Px(3f)
        )
        // 设置标签文本的线性布局参数
        p1.setLinearLayoutParams(-2, -2, LayoutParamsInit.CENTER)
        // Called last, so the label is fully configured before it is handed to hideView.
        hideView(p1)
    }
}
