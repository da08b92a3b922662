/*
 * Sealed set of playback states; each singleton pairs a numeric code from 0 to 6, matching
 * toStateString, with its display text.
 */
package com.galtavo.transaient.ui.play

import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

/**
 * msg is evaluated once, when each object is first used, so it keeps whatever getTranslate
 * returned at that moment.
 */
sealed class PlayerState(val state: Int, val msg: String) {

    object Idle :
        PlayerState(0, TranslateExt.getTranslate(R.string.idle_72d05c))

    object Preparing : PlayerState(
        1,
        TranslateExt.getTranslate(R.string.preparing_f76540)
    )

    /**
     * 开始播放
     */
    object Start : PlayerState(
        2,
        TranslateExt.getTranslate(R.string.starting_playback_fe8189)
    )

    /**
     * 暂停播放
     */
    object Pause : PlayerState(
        3,
        TranslateExt.getTranslate(R.string.pause_playback_300191)
    )

    /**
     * 停止播放
     */
    object Stop :
        PlayerState(5, TranslateExt.getTranslate(R.string.stop_playback_b631c2))

    /**
     * Completion is 4 and Stop is 5 even though Stop is declared first, so compare states by code,
     * not by declaration order.
     */
    object Completion :
        PlayerState(4, TranslateExt.getTranslate(R.string.end_playback_a7d200))

    object Error : PlayerState(
        6,
        TranslateExt.getTranslate(R.string.playback_error_213dca)
    )

}
