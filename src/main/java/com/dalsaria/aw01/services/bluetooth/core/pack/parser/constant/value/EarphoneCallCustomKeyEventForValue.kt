/*
 * Lists the key actions that can be bound during a call, each pairing a protocol code with a
 * string resource whose text is looked up whenever desc is read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机自定义通话场景
 */
enum class EarphoneCallCustomKeyEventForValue(val code: Int, private val nameResId: Int) {
    HAND_UP_PHONE(2, R.string.not_answering_calls_5b67ee),
    ANSWER_PHONE(1, R.string.answerhang_up_b5236d),
    TOGGLE_CALL_RECORDING(3, R.string.start_stop_recording_c8e41a),
    UNDEFINE(0, R.string.none),
    ;

    /**
     * Has no backing field, so the label is fetched through TranslateExt.getTranslate on every
     * read.
     */
    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findValue(code: Int): EarphoneCallCustomKeyEventForValue {
            for (value in EarphoneCallCustomKeyEventForValue.entries) {
                if (value.code == code) {
                    return value
                }
            }
            return UNDEFINE
        }
    }
}
