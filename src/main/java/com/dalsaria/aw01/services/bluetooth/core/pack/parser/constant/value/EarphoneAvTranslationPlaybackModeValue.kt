/*
 * Maps the earphone's audio/video translation playback mode code to a named mode with a translated
 * label. findItem converts raw codes, and desc is looked up from resources each time it is read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class EarphoneAvTranslationPlaybackModeValue(val code: Int, @StringRes private val nameResId: Int) {
    ORIGIN(0, R.string.audio_video_translation_mode_origin_894c2d),
    TRANSLATED(1, R.string.audio_video_translation_mode_translated_4f95e1),
    ORIGIN_AND_TRANSLATED(2, R.string.audio_video_translation_mode_origin_translated_84d11b),
    /**
     * Code 3 is the only mode whose label speaks of turning automatic broadcast off rather than of
     * an audio source.
     */
    AUTO_BROADCAST_OFF(3, R.string.audio_video_translation_mode_auto_broadcast_off_31a9e2);

    val desc: String get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): EarphoneAvTranslationPlaybackModeValue {
            // An unmatched code, such as 4, resolves to ORIGIN, the same entry as code 0.
            return entries.find { it.code == code } ?: ORIGIN
        }
    }
}
