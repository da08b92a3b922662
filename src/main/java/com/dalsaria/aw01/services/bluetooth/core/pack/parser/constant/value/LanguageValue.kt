/*
 * Deprecated enum of language codes 0x00 and 0x01, each paired with a string resource for its
 * label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

@Deprecated("")
enum class LanguageValue(val code: Int, @param:StringRes private val nameResId: Int) {
    EN(0x00, R.string.en_f9fb6a),
    CH(0x01, R.string.english_a7bac2);

    /**
     * Looked up through TranslateExt on each read.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId)
}
