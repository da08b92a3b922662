package app.tip

import com.galtavo.transaient.ext.getColor
import com.talrefen.base.R.drawable
import com.zenderex.atmosphere.skin.R

/** 底部提示样式：错误（关闭图标）。 */
val ErrorTipStyle: TipOptions.() -> Unit = {
        iconRes = drawable.icon_close_circle
        iconTint = R.color.colorOnError.getColor(null)
        backgroundColor = R.color.colorerror.getColor(null)
        textColor = R.color.colorOnError.getColor(null)
    }
