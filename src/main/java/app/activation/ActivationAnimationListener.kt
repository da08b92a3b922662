/*
 * Drives the activation dialog's success animation. Once playback progress reaches 0.2, it lowers
 * the content layout and reveals the confirm button. When playback ends, it restarts from 0.2, so
 * the opening part plays only once.
 */
package app.activation

import android.view.ViewGroup
import app.insets.isVisible
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.dialog.ActivationDialog
import org.libpag.PAGView

/**
 * 激活页动画监听器
 *
 * 动画进度到达 0.2 时显示确认按钮，动画结束后从 0.2 处继续播放。
 *
 */
class ActivationAnimationListener(private val dialog: ActivationDialog) : PAGView.PAGViewListener {

    override fun onAnimationUpdate(view: PAGView?) {
        if ((view?.progress ?: 0.0) >= 0.2) {
            // The visibility check limits the margin change and reveal to the first frame past
            // 0.2. A null view counts as progress 0.0 and never triggers them.
            if (!dialog.binding.confirmButton.isVisible()) {
                (dialog.binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    AdaptScreenUtils.pt2Px(276f)
                dialog.binding.confirmButton.showView()
            }
        }
    }

    override fun onAnimationEnd(view: PAGView) {
        dialog.binding.successPagView.setProgress(0.2)
        dialog.binding.successPagView.play()
    }

    override fun onAnimationCancel(view: PAGView) {
    }

    override fun onAnimationRepeat(view: PAGView) {
    }

    override fun onAnimationStart(view: PAGView) {
    }

}
