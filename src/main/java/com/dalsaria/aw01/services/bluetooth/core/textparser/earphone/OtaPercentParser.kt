/*
 * Reads an OTA transfer percentage from a line that starts with a translated progress prefix. It
 * returns the first run of digits as a Float, or null.
 */
package com.dalsaria.aw01.services.bluetooth.core.textparser.earphone

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.textparser.BaseTextParser

import java.util.regex.Pattern

class OtaPercentParser : BaseTextParser<Float>() {

    private val prefix = TranslateExt.getTranslate(R.string.data_transfert_in_progress_c95b8d)

    override fun onTextParser(vararg text: String): Float? {
        // The prefix match is case-sensitive, and any other line yields null.
        return if (text[0].startsWith(prefix, ignoreCase = false)) {
            extractNumber(text[0])?.toFloat()
        } else {
            null
        }
    }

    companion object {
        @JvmStatic
        fun extractNumber(input: String?): String? {
            if (input == null) return null
            // Only the first digit run in the whole line counts, so "45.6%" yields 45 and the
            // decimal part is dropped.
            val matcher = input.let { Pattern.compile("\\d+").matcher(it) }
            return if (matcher.find()) {
                matcher.group()
            } else {
                null
            }
        }
    }
}
