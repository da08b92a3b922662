/*
 * Maps the earphone's audio/video translation result code to a named outcome with a translated
 * label. Codes 0 to 2 report which audio opened, and codes 3 and 4 report failures. findItem
 * converts raw codes, and desc is looked up from resources each time it is read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class EarphoneAudioVideoTranslationResultValue(val code: Int, @StringRes private val nameResId: Int) {
    OPEN_ORIGIN_SUCCESS(0, R.string.audio_video_translation_open_origin_success_2db239),
    OPEN_TRANSLATED_SUCCESS(1, R.string.audio_video_translation_open_translated_success_f7672b),
    OPEN_ORIGIN_TRANSLATED_SUCCESS(2, R.string.audio_video_translation_open_origin_translated_success_589032),
    /**
     * Code 3 reports that opening failed because a call is in progress. Code 4 reports that it
     * failed because nothing is playing.
     */
    FAIL_IN_CALL(3, R.string.audio_video_translation_open_fail_in_call_6ee25b),
    FAIL_NO_SONG(4, R.string.audio_video_translation_open_fail_no_song_7a5031);

    val desc: String get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneAudioVideoTranslationResultValue {
            // An unmatched code, such as 5 or -1, resolves to OPEN_ORIGIN_SUCCESS. Callers cannot
            // tell that result apart from a real code of 0.
            return entries.find { it.code == code } ?: OPEN_ORIGIN_SUCCESS
        }
    }
}
