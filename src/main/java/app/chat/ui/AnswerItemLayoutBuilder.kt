/*
 * Styles a LinearLayout as a tappable answer chip: a 44 pt tall rounded background, padding, an
 * icon and one line of text. It is a function object, so a caller hands it to the code that
 * creates the layout and invokes it once. The text child comes from AnswerTextBuilder, which also
 * stores the text as the layout's tag. When the chip is clicked, the handler reads that tag back
 * and passes it to answerView's onClickRecommendListener.
 */
package app.chat.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

/**
 * 构建答案项布局
 */
class AnswerItemLayoutBuilder(
    // 被封装的局部变量
    private val text: String,
    private val answerView: ChatContentAnswerItemView
) : ((LinearLayout) -> Unit) {

    /**
     * The 44 pt height minus 12 pt of top and bottom padding leaves 20 pt for the icon and text
     * row. The click handler casts the tag to String, so it relies on AnswerTextBuilder having set
     * it. If no listener is set, the safe call makes the click do nothing.
     */
    override fun invoke(layout: LinearLayout) {

        // 设置布局参数：宽度WRAP_CONTENT，高度44pt
        layout.setLinearLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            AdaptScreenUtils.pt2Px(44f),
            null
        )

        // 创建并设置背景drawable
        layout.background = DrawableBuilder().apply {
            // 背景色为colorbgcomponent
            solidColor = getColor(R.color.colorbgcomponent, null)
            // 圆角为12pt
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
        }.build() // 构建并返回drawable

        // 设置padding
        // 左右为16pt
        // 上下为12pt
        layout.setPadding(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(12f)
        )

        // 添加图标
        layout.addDbImageView(LayoutStyler.iconImage)

        // 添加文本
        layout.addTextView(-1, AnswerTextBuilder(layout, text))

        // 设置点击事件，间隔200毫秒
        layout.setThrottledClickListener(200L) { answerView.onClickRecommendListener?.invoke(layout.tag as String) }
    }
}
