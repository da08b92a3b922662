/*
 * Maps a code for the right-side single-click action on the car unit to an action with a
 * translated label. findItem matches on code, not on declaration position.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class CabSingleClickRightValue(val code: Int, @StringRes private val nameResId: Int) {
    MAIN(0, R.string.tour_guide_a3e06f),
    TRANSCRIPTION(2, R.string.audio_transcription_487116),
    INTERPRETATION(3, R.string.language_interpretation_bf2c81),
    TRANSLATION(4, R.string.conversation_translation_543efb),
    FLASH_LIGHT(5, R.string.flashlight_65675e),
    /**
     * TO_DO carries code 1 but is declared sixth, so its ordinal is 5. Use code, never ordinal,
     * when reading or writing protocol values.
     */
    TO_DO(1, R.string.open_hrms_reminders_todo_bb5295),
    NULL(6, R.string.none);

    val desc: String get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): CabSingleClickRightValue {
            // An unmatched code, such as 7, resolves to TO_DO.
            return entries.find { it.code == code } ?: TO_DO
        }
    }
}
