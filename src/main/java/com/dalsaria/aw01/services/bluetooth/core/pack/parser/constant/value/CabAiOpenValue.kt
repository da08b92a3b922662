/*
 * Maps a code for the AI feature opened from the car unit to a named feature with a translated
 * label. Lookup goes through findItem, and labels are resolved from resources each time desc is
 * read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class CabAiOpenValue(val code: Int, @StringRes private val nameResId: Int) {
    TRANSLATE(0, R.string.facetoface_translation_cf2395),
    INTERPRETATION(1, R.string.simultaneous_interpretation_e0a509),
    TRANSCRIPTION(2, R.string.audio_transcription_487116),
    CALL_TRANSLATION(3, R.string.call_translation_3f89d2),
    /**
     * findItem returns NULL only for the exact code -1.
     */
    NULL(-1, R.string.none);


    val desc: String get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): CabAiOpenValue {
            // Any other unmatched code, such as 4, resolves to TRANSLATE, not NULL.
            return entries.find { it.code == code } ?: TRANSLATE
        }
    }
}
