/*
 * Maps the call-translation playback mode code 0, 1 or 2 to an entry whose label is fetched from a
 * string resource each time desc is read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机-通话翻译的翻译方式
 */
enum class EarphoneWelnoVelPlaybackModeValue(val code: Int, private val nameResId: Int) {
    ORIGIN(0, R.string.call_translation_mode_origin_5c8c5c),
    TRANSLATED(1, R.string.call_translation_mode_translated_7a8d19),
    ORIGIN_AND_TRANSLATED(2, R.string.call_translation_mode_origin_translated_3c78e1),
    ;

    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneWelnoVelPlaybackModeValue {
            for (value in EarphoneWelnoVelPlaybackModeValue.entries) {
                if (value.code == code) {
                    return value
                }
            }
            return ORIGIN
        }
    }
}
