/*
 * Lists the long-press actions available outside calls with codes 0 to 3, each with a label and a
 * hint resource, and findValue turns a received code into its entry.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt

/**
 * 耳机自定义非通话场景长按
 */
enum class EarphoneNoCallCustomKeyEventForLongPressedValue(
    val code: Int,
    private val nameResId: Int,
    private val subTitleResId: Int
) {
    /**
     * FLASH and WAKEUP_AI share one hint resource, TOGGLE_CALL_RECORDING has its own, and only
     * UNDEFINE passes 0 for no hint.
     */
    FLASH(2, R.string.inspiration_1b4670, R.string.press_to_record_release_to_send_for_earphone),
    WAKEUP_AI(1, R.string.awaken_ai_agent_call_f3df0f, R.string.press_to_record_release_to_send_for_earphone),
    TOGGLE_CALL_RECORDING(3, R.string.start_stop_recording_c8e41a, R.string.earphone_no_call_scene_recording_hint_d81e94),
    UNDEFINE(0, R.string.none, 0),
    ;
    val desc: String
        get() = TranslateExt.getTranslate(nameResId)

    /**
     * Returns an empty string only for a subtitle id of 0, which here is just UNDEFINE, and
     * otherwise fetches the hint text on each read.
     */
    val subDesc: String
        get() = if (subTitleResId == 0) "" else TranslateExt.getTranslate(subTitleResId)

    companion object {
        @JvmStatic
        fun findValue(code: Int): EarphoneNoCallCustomKeyEventForLongPressedValue {
            for (value in EarphoneNoCallCustomKeyEventForLongPressedValue.entries) {
                if (value.code == code) {
                    return value
                }
            }
            return UNDEFINE
        }
    }
}
