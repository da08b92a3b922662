package app.tip

import com.galtavo.transaient.ext.getColor
import com.talrefen.base.R.drawable
import com.zenderex.atmosphere.skin.R

/** 底部提示样式：警告（警告图标）。 */
val WarningTipAltStyle: TipOptions.() -> Unit =
    {
            iconRes = drawable.icon_set_waring
        iconTint = R.color.colorOnWarning.getColor(null)
        backgroundColor = R.color.colorWarning.getColor(null)
        textColor = R.color.colorOnWarning.getColor(null)
    }
