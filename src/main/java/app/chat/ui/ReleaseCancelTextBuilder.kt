/*
 * Builds the release-to-send, slide-up-to-cancel tip for AiRecordInputView: a single-line centered
 * label with padding and a fixed height. It is stored as mTipTextView and hidden when first
 * created.
 */
package app.chat.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R.string.release_send_slide_up_to_cancel_768b7c
import com.galtavo.transaient.ui.chat.chat.view.AiRecordInputView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/**
 * 构建"松开发送, 上滑取消"提示文本
 */
class ReleaseCancelTextBuilder(
    // 被封装的局部变量
    private val recordInputView: AiRecordInputView,
    private val context: Context
) : ((DbTextView) -> Unit) {

    /**
     * Because hideView runs while the view is being built, the tip starts hidden, and mTipTextView
     * is the stored handle to it. The 40 pt height minus 4 pt of top and bottom padding leaves 32
     * pt for the 16 pt single line. The width wraps the text plus 12 pt on each side. As in the
     * press-and-hold prompt, the color is resolved with the passed context.
     */
    override fun invoke(dbTextView: DbTextView) {

        // 设置提示文本
        dbTextView.text = release_send_slide_up_to_cancel_768b7c.getStringRes()

        // 将当前dbTextView保存到AiRecordInputView的mTipTextView字段中
        recordInputView.mTipTextView = dbTextView

        // 隐藏当前文本视图（通过扩展函数）
        dbTextView.hideView()

        // 设置文本显示为单行
        dbTextView.setLines(1)

        // 设置文本居中对齐
        dbTextView.gravity = Gravity.CENTER

        // 设置左右内边距为12pt，上下内边距为4pt（转换为像素单位）
        dbTextView.setPadding(
            AdaptScreenUtils.pt2Px(12f), AdaptScreenUtils.pt2Px(4f),
            AdaptScreenUtils.pt2Px(12f), AdaptScreenUtils.pt2Px(4f)
        )

        // 设置FrameLayout布局参数
        dbTextView.setFrameLayoutParams(
            // 宽度: 包裹内容
            ViewGroup.LayoutParams.WRAP_CONTENT,
            // 高度: 40pt
            AdaptScreenUtils.pt2Px(40f),
            LayoutStyler.centeredEdge
        )

        // 设置文本大小为16pt
        dbTextView.setTextSizePtRes(16)

        // 设置文本颜色为主要文本颜色
        dbTextView.setTextColor(getColor(R.color.colortextprimary, context))
    }
}
