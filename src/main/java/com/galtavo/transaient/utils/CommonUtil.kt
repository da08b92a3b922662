/*
 * Tells whether a language pair is English and Chinese, in either direction, by comparing the
 * langCode strings.
 */
package com.galtavo.transaient.utils

import com.galtavo.entity.audio.LanguageBean

class CommonUtil {
    companion object {
        fun isChineseToEnglish(
            fromLan: LanguageBean? = null,
            toLanguageBean: LanguageBean? = null
        ): Boolean {
            // A null bean gives a null langCode, which matches neither code, so the result is
            // false.
            if (fromLan?.langCode == "en" && toLanguageBean?.langCode == "zh") {
                return true
            } else if (fromLan?.langCode == "zh" && toLanguageBean?.langCode == "en") {
                return true
            } else {
                return false
            }
        }
    }
}
