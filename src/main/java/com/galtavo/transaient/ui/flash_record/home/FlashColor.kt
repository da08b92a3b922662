/*
 * A fixed palette of five styles, plus GeneralColor for colors supplied at run time. Each entry
 * pairs an icon, a color int and a numeric code, and the style colors are resolved through
 * getColor when each object is first initialised.
 */
package com.galtavo.transaient.ui.flash_record.home

import androidx.annotation.ColorInt
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.getColor

sealed class FlashColor(val iconRes: Int, @ColorInt val colorRes: Int, val code: Int) {

    /**
     * Masking with 0xFFFFFF drops the alpha byte, so 0xFF2196F3 formats as "#2196F3".
     */
    fun getColorString() = String.format("#%06X", 0xFFFFFF and colorRes)

    object FlashColorStyle1 :
        FlashColor(R.drawable.icon_color_dd1, getColor(com.zenderex.atmosphere.skin.R.color.colorerror), 2)

    object FlashColorStyle2 :
        FlashColor(R.drawable.icon_color_dd2, getColor(com.zenderex.atmosphere.skin.R.color.colorprimary), 3)

    object FlashColorStyle3 :
        FlashColor(R.drawable.icon_color_dd3, getColor(com.zenderex.atmosphere.skin.R.color.colorsuccess), 4)

    object FlashColorStyle4 :
        FlashColor(R.drawable.icon_color_dd4, getColor(com.zenderex.atmosphere.skin.R.color.colorWarning), 5)

    object FlashColorStyle5 :
        FlashColor(R.drawable.icon_color_dd5, getColor(com.zenderex.atmosphere.skin.R.color.nw100), 1)

    /**
     * Passes -1 as iconRes; its icon comes from iconUrl instead.
     */
    class GeneralColor(val iconUrl: String?, @ColorInt colorRes: Int, code: Int) :
        FlashColor(-1, colorRes, code)

}
