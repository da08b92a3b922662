/*
 * Configures the single text child of an answer chip and, as a side effect, writes the text into
 * the parent layout's tag.
 */
package app.chat.ui

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.LinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.setTextSizePtRes
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/**
 * 构建答案项中的文本
 */
class AnswerTextBuilder(
    // 被封装的局部变量
    private val layout: LinearLayout,
    private val text: String
) : ((DbTextView) -> Unit) {

    /**
     * Storing the text as layout.tag lets the parent's click handler in AnswerItemLayoutBuilder
     * recover the answer string, and its String cast depends on this. With one line and an end
     * ellipsis, long answers are cut with a trailing ellipsis inside the chip's fixed height.
     */
    override fun invoke(textView: DbTextView) {
        // 设置文本内容
        textView.text = text
        // 将文本设置为布局的tag
        layout.tag = text
        // 设置文本大小为14pt
        textView.setTextSizePtRes(14)
        // 设置线性布局参数：宽度和高度都为包裹内容
        textView.setLinearLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            LayoutStyler.iconButton
        )
        // 设置文本溢出省略号在末尾
        textView.ellipsize = TextUtils.TruncateAt.END
        // 设置文本为单行显示
        textView.setLines(1)
        // 设置文本颜色为主要文本颜色
        textView.setTextColor(getColor(R.color.colortextprimary, null))
    }
}
