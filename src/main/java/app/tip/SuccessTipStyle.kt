package app.tip

import com.galtavo.transaient.ext.getColor
import com.talrefen.base.R.drawable
import com.zenderex.atmosphere.skin.R

/** 底部提示样式：成功（对勾图标）。 */
val SuccessTipStyle: TipOptions.() -> Unit = {
    iconRes = drawable.icon_checkbox_circle_line
    iconTint = R.color.colorsuccessOnSuccess.getColor(null)
    backgroundColor = R.color.colorsuccess.getColor(null)
    textColor = R.color.colorsuccessOnSuccess.getColor(null)
}
