/*
 * Styles the dialog's root FrameLayout and fills it. It gets a rounded gray background with a 16pt
 * radius and a fixed 110pt square size, centered in its parent. Its vertical LinearLayout child is
 * filled by LoadingDialogContentBuilder with kind 1.
 */
package app.loading.layout

import android.widget.FrameLayout
import app.drawable.DrawableBuilder
import app.insets.ViewExtensions.addVerticalLinearLayout
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.login.dialog.VerificationLoadingDialog

/**
 * 加载对话框布局配置器
 */
class LoadingDialogLayoutBuilder(private val dialog: VerificationLoadingDialog) : (Any) -> Unit {

    override fun invoke(target: Any) {
        (target as FrameLayout).apply {
            background = DrawableBuilder().apply {
                color = getColor(com.zenderex.atmosphere.skin.R.color.colorgray13, null)
                // DrawableBuilder takes the radius as a Float, so the Int pixel value from pt2Px
                // is converted.
                radius = AdaptScreenUtils.pt2Px(16f).toFloat()
            }.build()

            setFrameLayoutParams(
                AdaptScreenUtils.pt2Px(110f),
                AdaptScreenUtils.pt2Px(110f),
                LayoutParamsConfigurer.centerFrameParams
            )
            addVerticalLinearLayout(LoadingDialogContentBuilder(dialog, 1))
        }
    }
}
