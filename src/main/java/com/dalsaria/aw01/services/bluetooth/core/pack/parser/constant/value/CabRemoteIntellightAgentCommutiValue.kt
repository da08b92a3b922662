/*
 * Enum of command codes 0x00 to 0x02, each paired with a string resource for its label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class CabRemoteIntellightAgentCommutiValue(val code: Int,
    @param:StringRes private val nameResId: Int) {

    TO_DO(0x00, R.string.start_call_7e7b0a),
    TRANSCRIPTION(0x01, R.string.interrupt_answer_e86924),
    INTERPRETATION(0x02, R.string.end_the_call_cbc236);

    /**
     * Looked up through TranslateExt on each read; no text is stored in the entry.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId);
}
