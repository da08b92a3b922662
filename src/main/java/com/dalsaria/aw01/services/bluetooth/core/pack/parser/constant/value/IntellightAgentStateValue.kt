/*
 * Enum of agent state codes 0x00 and 0x01, each paired with a string resource for its label.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

enum class IntellightAgentStateValue(val code: Int, @StringRes private val nameResId: Int) {

    RADIO(0x00, R.string.ringing_dec9eb),
    TALK(0x01, R.string.chat_replies_a16c4a);

    /**
     * Looked up through TranslateExt on each read.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId);
}
