/*
 * Enum of find-state codes paired with label resources, where UNKNOWN uses -1, outside the 0x00
 * and 0x01 range of the others.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class EarphoneFindStateValue(val code: Int, @StringRes private val nameResId: Int) {
    UNKNOWN(-1, R.string.unknown_1622dc),
    UN_FIND(0x00, R.string.not_found_c465be),
    FINDING(0x01, R.string.looking_9e10d9);

    /**
     * Looked up through TranslateExt on each read.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId);
}
