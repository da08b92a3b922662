/*
 * Styles the bold, secondary-color label shown beside the loading icon and fills it with the
 * parsing string resource.
 */
package app.chat.ui

import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.getStringRes
import app.reflect.setTextSizePtRes
import com.galtavo.string.R.string.parsing_9d7801
import com.galtavo.transaient.ui.chat.chat.view.AiChatLoadingView
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/**
 * 构建"解析中"文本
 */
class ParsingTextBuilder(
    // 被封装的局部变量
    private val loadingView: AiChatLoadingView
) : ((DbTextView) -> Unit) {

    /**
     * The paint's fake-bold flag thickens the glyphs without switching to a bold typeface. The
     * text is assigned last, after the color, size, line limit and layout params are in place.
     */
    override fun invoke(textView: DbTextView) {
        val defaultState = AiChatLoadingView.DEFAULT_STATE
        // 设置文本颜色为次要文本颜色
        textView.setTextColor(getColor(R.color.colortextsecondary, null))

        // 设置12pt文本大小
        textView.setTextSizePtRes(12)

        // 设置单行显示
        textView.setLines(1)

        // 设置伪粗体效果
        textView.getPaint().setFakeBoldText(true)

        // 设置布局参数: 宽度和高度都为包裹内容
        textView.setLinearLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            LayoutStyler.centeredLarge
        )
        // 设置解析中文本
        textView.text = parsing_9d7801.getStringRes()
    }
}
