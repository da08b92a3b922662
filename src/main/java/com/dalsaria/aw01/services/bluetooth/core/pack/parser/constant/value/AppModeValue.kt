/*
 * Maps an integer app mode code to a named mode with a translated label. findItem scans the
 * entries linearly, and desc looks up the string resource each time it is read.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class AppModeValue(val code: Int, @StringRes private val nameResId: Int) {
    MIC_RECORDING(1, R.string.mic_acquisition_73bcce),
    AUDIO_PLAYING(2, R.string.audio_playing_0fc13f),
    IDLE(0, R.string.freed_87bb5b);

    val desc: String get() = TranslateExt.getTranslate(nameResId)

    companion object {
        @JvmStatic
        fun findItem(code: Int): AppModeValue {
            // Any unmatched code, such as 7 or -1, falls back to IDLE, so callers never receive
            // null and cannot tell an idle report from an unknown code.
            return entries.find { it.code == code } ?: IDLE
        }
    }
}
