/*
 * Sets up the spinning icon of the loading indicator and hands the image view to
 * AiChatLoadingView. The icon drawable is loaded, tinted and placed in the view, which is set
 * rotating and then sized to a 16 pt square.
 */
package app.chat.ui

import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.ViewExtensions.startRotation
import app.insets.startRotation
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R.drawable.icon_loader_4_line
import com.galtavo.transaient.ui.chat.chat.view.AiChatLoadingView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.skin.R

/**
 * 构建加载中的旋转图标
 */
class LoadingIconBuilder(
    // 被封装的局部变量
    private val loadingView: AiChatLoadingView
) : ((DbImageView) -> Unit) {

    /**
     * Assigning imageView first gives loadingView a handle on this view. The tint uses a safe
     * call, so if the drawable lookup returns null the view gets no image, but the rotation and
     * sizing still run.
     */
    override fun invoke(dbImageView: DbImageView) {

        // 将传入的dbImageView赋值给loadingView的imageView属性
        loadingView.imageView = dbImageView

        // 从资源中获取图标drawable
        val iconDrawable = getDrawable(icon_loader_4_line, null)

        // 设置图标颜色为主要图标颜色
        iconDrawable?.setTint(getColor(R.color.icon_primary_color, null))

        // 将图标设置到ImageView中
        dbImageView.setImageDrawable(iconDrawable)

        // 开始旋转动画 周期为1000ms
        dbImageView.startRotation(1000L)

        // 创建线性布局参数 宽度和高度都为16pt转换后的像素值
        dbImageView.setLinearLayoutParams(
            AdaptScreenUtils.pt2Px(16f),
            AdaptScreenUtils.pt2Px(16f),
            LayoutStyler.iconImage
        )
    }
}
