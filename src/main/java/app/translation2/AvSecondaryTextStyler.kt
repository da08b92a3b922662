/*
 * Styles an option DbTextView passed in as Any: it stores the view in holder.mOptionTv, sets size
 * 14 through setTextSizePtRes, and applies the tertiary text color from context.
 */
package app.translation2

import android.content.Context
import app.insets.ResourceDisplayKt.getColor
import app.reflect.CompatUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.R

/**
 * 设置选项文本：保存到 holder，字号 14，三级文字颜色。
 */
class AvSecondaryTextStyler(
    private val holder: TranslationModeItemView,
    private val context: Context
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        val tv = p as DbTextView
        holder.mOptionTv = tv
        CompatUtils.setTextSizePtRes(tv, 14)
        tv.setTextColor(getColor(R.color.colortexttertiary, context))
    }
}
