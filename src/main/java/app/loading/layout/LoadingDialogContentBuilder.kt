/*
 * Builds the loading dialog's content as a callback whose behavior depends on kind. Kind 0 styles
 * the image: it is 32pt square and centered horizontally, it is stored on the dialog, and it shows
 * the loader icon. Any other kind centers a LinearLayout and fills it, adding an image child
 * configured by a nested kind-0 instance and then the verifying text.
 */
package app.loading.layout

import android.view.Gravity
import android.widget.LinearLayout
import app.insets.ViewExtensions.addDbImageView
import app.insets.addDbImageView
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R
import com.galtavo.transaient.ui.login.dialog.VerificationLoadingDialog
import com.galtavo.transaient.ui.view.DbImageView

/**
 * 加载对话框内容配置器
 */
class LoadingDialogContentBuilder(private val dialog: VerificationLoadingDialog, private val kind: Int) : (Any) -> Unit {

    override fun invoke(target: Any) {
        when (kind) {
            0 -> {
                (target as DbImageView).apply {
                    setLinearLayoutParams(
                        AdaptScreenUtils.pt2Px(32f),
                        AdaptScreenUtils.pt2Px(32f),
                        LayoutParamsConfigurer.centerLinearParams
                    )
                    // Hands the image view to the dialog through its imageView field so the dialog
                    // can use it after the layout is built.
                    dialog.imageView = this
                    setImageDrawable(getDrawable(R.drawable.icon_loader_4_line, null))
                }
            }
            else -> {
                (target as LinearLayout).apply {
                    gravity = Gravity.CENTER
                    // Adding the image first places it above the text in this vertical layout.
                    addDbImageView(LoadingDialogContentBuilder(dialog, 0))
                    addTextView(-1, VerifyingTextConfigurer.VERIFYING_TEXT)
                }
            }
        }
    }
}
