/*
 * Names the earphone gestures, single, double and triple tap and a two-second press on each ear,
 * that custom key events attach to, each holding only a string resource for its label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机动作触发
 */
enum class EarphoneCustomKeyEventActionValue(private val nameResId: Int) {

    LEFT_DOUBLE_CLICK(R.string.double_tap_on_left_ear_c71f7f),
    RIGHT_DOUBLE_CLICK(R.string.double_tap_on_right_ear_32aacd),

    LEFT_THRICE_CLICK(R.string.left_ear_triple_strike_b5a719),
    RIGHT_THRICE_CLICK(R.string.right_ear_triple_strike_c0b2b0),

    LEFT_LONG_PRESS(R.string.press_and_hold_2s_in_the_left_ear_08eced),
    RIGHT_LONG_PRESS(R.string.press_and_hold_2s_in_right_ear_21c4b7),

    LEFT_SINGLE_CLICK(R.string.left_ear_click_515034),
    RIGHT_SINGLE_CLICK(R.string.right_ear_click_31785b),
    ;

    /**
     * Resolved on each read; with no code field, entries can only be told apart by name or
     * ordinal, and ordinals shift if the constants are reordered.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId)
}
