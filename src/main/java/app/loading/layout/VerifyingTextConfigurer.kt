/*
 * Configures the text view shown below the loading image. It sets the verifying string, a 14pt
 * text size, no font padding and the skin's gray-white color. It also applies wrap-content params
 * centered horizontally with a 10pt top margin. One shared instance suffices because it holds no
 * state.
 */
package app.loading.layout

import android.view.ViewGroup
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.view.DbTextView

/**
 * 校验提示文本配置器
 */
class VerifyingTextConfigurer : (Any) -> Unit {
    companion object {
        val VERIFYING_TEXT = VerifyingTextConfigurer()
    }

    override fun invoke(textView: Any) {
        (textView as DbTextView).apply {
            text = CompatUtils.getStringRes(R.string.verifying_e07eba)
            CompatUtils.setTextSizePtRes(this, 14)
            includeFontPadding = false
            setTextColor(getColor(com.zenderex.atmosphere.skin.R.color.colorgraywhite, null))
            setLinearLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutParamsConfigurer.marginCenterLinearParams
            )
        }
    }
}
