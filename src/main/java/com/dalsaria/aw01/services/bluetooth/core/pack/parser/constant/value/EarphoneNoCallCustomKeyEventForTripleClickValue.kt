/*
 * Maps a triple-click key event code to one of four media or voice assistant actions, or to NULL,
 * each with a localized label from TranslateExt.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 三击事件
 */
enum class EarphoneNoCallCustomKeyEventForTripleClickValue(val code: Int, nameResId: Int, subTitleResId: Int) {
    PRE(0x01, R.string.on_deck_01b1f1, 0),
    NEXT(0x02, R.string.next_track_039cc0, 0),
    PLAY_PAUSE(0x03, R.string.play_pause_a84057, 0),
    WAKE_AI(0x04, R.string.wake_up_the_phone_voice_assistant_e7403b, 0),
    NULL(0x00, R.string.none, 0);

    val desc get() = TranslateExt.getTranslate(nameResId)
    private val nameResId = nameResId
    /**
     * Every entry here passes 0 as its subtitle id, so subDesc is always an empty string.
     */
    val subDesc get() = if (subTitleResId == 0) "" else TranslateExt.getTranslate(subTitleResId)
    private val subTitleResId = subTitleResId

    companion object {

        @JvmStatic
        fun findValue(code: Int): EarphoneNoCallCustomKeyEventForTripleClickValue {
            for (value in entries) {
                // Scans in declaration order, and the codes are distinct, so the first match is
                // the only one.
                if (value.code == code) return value
            }
            // Unmatched codes, for example 0x07, return NULL rather than throwing.
            return NULL
        }

    }
}
