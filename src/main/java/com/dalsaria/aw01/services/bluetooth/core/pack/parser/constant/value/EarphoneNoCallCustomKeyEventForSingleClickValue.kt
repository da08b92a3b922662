/*
 * Maps a single-click key event code from the earphone to an entry with localized title and
 * optional subtitle text fetched through TranslateExt.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 单击事件
 */
enum class EarphoneNoCallCustomKeyEventForSingleClickValue(val code: Int, nameResId: Int, subTitleResId: Int) {
    SWITCH(0x01, R.string.switch_speaker_f64f83, R.string.switch_spokesperson_with_voice_translation_enabled_ebe930),
    NULL(0x00, R.string.none, 0);

    val desc get() = TranslateExt.getTranslate(nameResId)
    private val nameResId = nameResId

    /**
     * A subtitle id of 0 means there is no subtitle, so subDesc returns an empty string instead of
     * looking up a translation, as for NULL.
     */
    val subDesc get() = if (subTitleResId == 0) "" else TranslateExt.getTranslate(subTitleResId)
    private val subTitleResId = subTitleResId

    companion object {

        @JvmStatic
        fun findValue(code: Int): EarphoneNoCallCustomKeyEventForSingleClickValue {
            for (value in entries) {
                if (value.code == code) return value
            }
            // Codes with no matching entry, such as 0x05, map to NULL, so callers never receive
            // null.
            return NULL
        }

    }
}
