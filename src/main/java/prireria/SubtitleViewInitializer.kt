/*
 * Initializes the subtitle DbTextView: stores it as subTitleView, applies the secondary text color
 * and TOP_MARGIN_PARAMS, and limits it to one line ending in an ellipsis.
 */
package prireria

import android.text.TextUtils
import com.zenderex.atmosphere.skin.R
import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.view.DbTextView
import util.getColor
import util.setLinearLayoutParams

internal class SubtitleViewInitializer(
    private val itemView: PrireRiaItemView
) : (Any?) -> Unit {

    override fun invoke(params: Any?) {

        // The cast throws for anything but a DbTextView. TOP_MARGIN_PARAMS is action 2, the one
        // preset that expects LinearLayout.LayoutParams, and it puts 4pt above the subtitle.
        val textView = params as DbTextView

        // I : 赋予控件
        itemView.subTitleView = textView

        // T : 修改颜色
        textView.setTextColor(getColor(R.color.colortextsecondary, null))

        // M : 构建布局
        textView.setLinearLayoutParams(-1, -2, MarginApplier.TOP_MARGIN_PARAMS)

        // C : 修改属性
        textView.includeFontPadding = false
        textView.maxLines = 1
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END

        // T : 设置字号
        textView.setTextAppearance(com.talrefen.base.R.style.subtitle_medium)
    }
}
