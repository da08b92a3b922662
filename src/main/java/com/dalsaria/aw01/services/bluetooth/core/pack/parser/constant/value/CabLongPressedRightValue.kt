/*
 * Maps a code for the right-side long-press action on the car unit to an action, a translated
 * title and an optional subtitle. Both strings are looked up from resources on every read, and
 * findItem converts raw codes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class CabLongPressedRightValue(
    val code: Int, @StringRes private val nameResId: Int,
    @StringRes private val subTitleResId: Int
) {
    TODO_LIST(0, R.string.open_hrms_reminders_todo_bb5295, 0),
    AI_DIALOG(1, R.string.awaken_ai_agent_call_f3df0f, R.string.press_to_record_release_to_send_319fdc),
    FLASH_(2, R.string.inspiration_1b4670, R.string.press_to_record_release_to_send_319fdc),
    OFFLINE_RECORDING(3, R.string.offline_call_recording_918e44, 0),
    NULL(4, R.string.none, 0);
    val desc: String get() = TranslateExt.getTranslate(nameResId)
    /**
     * The 0 check comes first, so a missing subtitle yields an empty string and never causes a
     * lookup of resource id 0.
     */
    val subDesc: String get() = if (subTitleResId == 0) "" else TranslateExt.getTranslate(subTitleResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): CabLongPressedRightValue {
            // An unmatched code, such as 5, resolves to AI_DIALOG, which is code 1.
            return entries.find { it.code == code } ?: AI_DIALOG
        }
    }
}
