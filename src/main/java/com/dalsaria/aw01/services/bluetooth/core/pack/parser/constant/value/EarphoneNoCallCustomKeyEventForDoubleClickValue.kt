/*
 * Lists the double-tap actions available outside calls, codes 1 to 4 plus NULL at 0, each with a
 * label resource and a subtitle resource, and findValue maps a received code back to an entry.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机自定义非通话场景双击
 */
enum class EarphoneNoCallCustomKeyEventForDoubleClickValue(
    val code: Int,
    private val nameResId: Int,
    private val subTitleResId: Int
) {
    /**
     * The third argument 0 means there is no subtitle; every entry here passes 0, so subDesc is
     * always empty for this type.
     */
    PRE(1, R.string.on_deck_01b1f1, 0),
    NEXT(2, R.string.next_track_039cc0, 0),
    PLAY_PAUSE(3, R.string.play_pause_a84057, 0),
    WAKE_AI(4, R.string.wake_up_the_phone_voice_assistant_e7403b, 0),
    NULL(0, R.string.none, 0);

    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    /**
     * Returns an empty string when subTitleResId is 0 and otherwise looks up the resource on each
     * read.
     */
    val subDesc: String
        get() = if (subTitleResId == 0) "" else TranslateExt.getTranslate(subTitleResId)

    companion object {
        @JvmStatic
        fun findValue(code: Int): EarphoneNoCallCustomKeyEventForDoubleClickValue {
            for (value in EarphoneNoCallCustomKeyEventForDoubleClickValue.entries) {
                if (value.code == code) {
                    return value
                }
            }
            return NULL
        }
    }
}
