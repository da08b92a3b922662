/*
 * Styles a tip in place: the checkbox-circle icon, plus skin colors for the container background
 * and primary text, both looked up through the helper's context.
 */
package app.home.headset

import app.insets.ResourceDisplayKt.getColor
import app.tip.TipOptions
import com.talrefen.base.R
import com.zenderex.atmosphere.skin.R as SkinR

class BottomTipStyleThirdLambda(
    private val helper: SoundEffectBinder,
) : (TipOptions) -> Unit {
    override fun invoke(options: TipOptions) {
        options.iconRes = R.drawable.icon_checkbox_circle_line
        options.backgroundColor = getColor(SkinR.color.colorbgcontainer, helper.context)
        options.textColor = getColor(SkinR.color.colortextprimary, helper.context)
    }
}
