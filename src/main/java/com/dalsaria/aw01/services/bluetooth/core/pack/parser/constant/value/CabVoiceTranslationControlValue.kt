/*
 * Enum of voice translation control codes 0x00 to 0x02, each paired with a string resource for its
 * label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class CabVoiceTranslationControlValue(val code: Int, @param:StringRes private val nameResId: Int) {
    START(0x00, R.string.getting_started_a3e3b8),
    END(0x01, R.string.end_12f1d7),
    SAVE(0x02, R.string.save_note_34a0b7);

    /**
     * Looked up through TranslateExt on each read; no text is stored in the entry.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId);
}
