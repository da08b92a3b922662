/*
 * Returns a lambda that styles one option of the model switch row. It sets selector text colors, a
 * rounded background from bgcomponent to transparent, a 40pt height and centered text. It also
 * sets zero width with weight 1, so options styled this way share the row equally.
 */
package app.language.dialog

import android.view.Gravity
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.skin.ColorsRes
import com.zenderex.atmosphere.skin.R
import app.drawable.DrawableBuilder

// Styles one model option text view of the model switch row
fun interface TextViewInitializer {

    fun invoke(textView: DbTextView)

    companion object {
        fun forText(text: String): (DbTextView) -> Unit {
            return { textView: DbTextView ->
                val textColor = ColorsRes.Selector.create(
                    getColor(R.color.colorprimary, textView.context),
                    getColor(R.color.colortextprimary, textView.context),
                    getColor(R.color.colorprimary, textView.context)
                )
                // The selector is built from primary, text primary and again primary, and
                // ColorsRes.Selector.create decides which view state uses each.
                textView.setTextColor(textColor)
                textView.text = text

                val drawblBuilder = DrawableBuilder().apply {
                    startColor = getColor(R.color.colorbgcomponent, textView.context)
                    endColor = getColor(R.color.transparent, textView.context)
                    cornerRadius = AdaptScreenUtils.pt2Px(12f).toFloat()
                }
                textView.background = drawblBuilder.build()
                // A width of 0 with weightLayout's weight of 1 makes the row split its width by
                // weight rather than by text length.
                textView.setLinearLayoutParams(
                    0,
                    AdaptScreenUtils.pt2Px(40f),
                    LayoutParamsConfigurer.weightLayout
                )
                textView.gravity = Gravity.CENTER
            }
        }
    }
}
