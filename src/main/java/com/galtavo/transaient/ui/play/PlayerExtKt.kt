/*
 * Turns integer player status codes into display text, using the same numbers as PlayerState.
 */
@file:JvmName("PlayerExtKt")

package com.galtavo.transaient.ui.play

import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.getString

// 播放器状态码转为显示文字
fun Int.toStateString(): String =
    when (this) {
        0 -> TranslateExt.getTranslate(R.string.idle_72d05c)
        1 -> TranslateExt.getTranslate(R.string.preparing_f76540)
        2 -> TranslateExt.getTranslate(R.string.starting_playback_fe8189)
        3 -> TranslateExt.getTranslate(R.string.pause_8d63ef)
        4 -> TranslateExt.getTranslate(R.string.end_playback_a7d200)
        // Code 5 uses getString, while every other code goes through TranslateExt.getTranslate;
        // any code outside 0–6, such as -1 or 7, gives the unknown text.
        5 -> getString(R.string.stop)
        6 -> TranslateExt.getTranslate(R.string.error_7030ff)
        else -> TranslateExt.getTranslate(R.string.unknown_1622dc)
    }
