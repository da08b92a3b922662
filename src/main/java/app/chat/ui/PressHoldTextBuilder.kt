/*
 * Styles the press-and-hold prompt that fills an AiRecordInputView's frame and stores it in that
 * view's mTextView field.
 */
package app.chat.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.string.R.string.press_and_hold_to_speak_b5a354
import com.galtavo.transaient.ui.chat.chat.view.AiRecordInputView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/**
 * 构建"按住说话"提示文本
 */
class PressHoldTextBuilder(
    // 被封装的局部变量
    private val recordInputView: AiRecordInputView,
    private val context: Context
) : ((DbTextView) -> Unit) {

    /**
     * The view matches its parent in both directions and centers its text, so the 16 pt prompt
     * sits in the middle of the record input area. Unlike the chat builders, the text color is
     * resolved with the passed context rather than null.
     */
    override fun invoke(textView: DbTextView) {
        // 将TextView赋值给语音输入视图
        recordInputView.mTextView = textView
        // 设置提示文本
        textView.text = press_and_hold_to_speak_b5a354.getStringRes()
        // 设置文本居中
        textView.gravity = Gravity.CENTER

        // 设置布局参数
        textView.setFrameLayoutParams(
            // 宽度: 填充父容器
            ViewGroup.LayoutParams.MATCH_PARENT,
            // 高度: 填充父容器
            ViewGroup.LayoutParams.MATCH_PARENT,
            LayoutStyler.centered
        )

        // 设置16pt文本大小
        textView.setTextSizePtRes(16)
        // 设置文本颜色
        textView.setTextColor(getColor(R.color.colortextprimary, context))
    }
}
