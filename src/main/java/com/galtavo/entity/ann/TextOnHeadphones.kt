/*
 * Defines three headphone touch gestures, each pairing a numeric type code from 0 to 2 with a
 * localized label and a drawable icon.
 */
package com.galtavo.entity.ann

import com.blankj.utilcode.util.Utils
import com.galtavo.entity.R
import com.galtavo.string.R.string

/**
 * 耳机touch事件
 *
 * @property type Int
 * @property name String
 * @property icon Int
 */
@Deprecated("")
sealed class TextOnHeadphones(val type: Int, val name: String, val icon: Int) {
     /**
      * Each label is read through Utils' application when the object is first accessed, so it
      * stays fixed from then on.
      */
     object KnockTwice : TextOnHeadphones(0, Utils.getApp().getString(string.entity_tap_double),R.drawable.icon_touch_dot_2)

    object KnockThree : TextOnHeadphones(1, Utils.getApp().getString(string.entity_tap_three_times),R.drawable.icon_touch_dot_3)

    object LongPressTwo : TextOnHeadphones(2, Utils.getApp().getString(string.entity_long_click_two_second),R.drawable.icon_touch_dot_press)

}
