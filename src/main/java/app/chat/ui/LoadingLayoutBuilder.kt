/*
 * Builds the loading row: a rounded background, then the rotating icon from LoadingIconBuilder and
 * the parsing label from ParsingTextBuilder, both tied to the same AiChatLoadingView.
 */
package app.chat.ui

import android.view.Gravity
import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.chat.chat.view.AiChatLoadingView
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

/**
 * 构建加载中布局: 旋转图标 + 解析中文本
 */
class LoadingLayoutBuilder(
    // 被封装的局部变量
    private val loadingView: AiChatLoadingView
) : ((LinearLayout) -> Unit) {

    /**
     * Children appear in the order they are added, so the icon comes before the text, and centered
     * gravity groups both in the middle of the layout.
     */
    override fun invoke(layout: LinearLayout) {

        // 设置背景drawable
        layout.background = DrawableBuilder().apply {
            // This is the same component background color the answer chips use.
            solidColor = getColor(R.color.colorbgcomponent, null)
            // pt2Px returns whole pixels, which are converted to Float for the corner radius.
            cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
        }.build()

        // 添加DbImageView组件
        layout.addDbImageView(LoadingIconBuilder(loadingView))

        // 添加TextView组件
        layout.addTextView(-1, ParsingTextBuilder(loadingView))

        // 设置内容居中显示
        layout.gravity = Gravity.CENTER
    }
}
