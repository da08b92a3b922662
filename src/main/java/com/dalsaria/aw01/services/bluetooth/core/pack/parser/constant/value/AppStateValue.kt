/*
 * Maps an integer app state code from 0 to 12 to a named state, with a translated label fetched
 * from a string resource each time desc is read. findItem turns a raw code into an entry. The
 * entry can then be asked whether it belongs to the group of four offline recording states.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import androidx.annotation.StringRes
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import kotlin.jvm.JvmStatic

enum class AppStateValue(val code: Int, @StringRes private val nameResId: Int) {
    NORMAL(0, R.string.normal_mode_043e36),
    AUDIO_TRANSCRIPTION(1, R.string.audio_transcription_487116),
    INTERPRETATION(2, R.string.language_interpretation_bf2c81),
    VOICE_TRANSLATION(3, R.string.speech_translation_08923e),
    AI_DIALOG(4, R.string.ai_conversation_e77319),
    FLASH(5, R.string.flash_memo_a3c4ce),
    AUDIO_VIDEO_TRANSLATION(6, R.string.audio_video_translation_0b19aa),
    CALL_TRANSLATION(7, R.string.call_translation_3f89d2),
    ONLINE_CALL_RECORDING(8, R.string.online_call_recording_1ab320),
    OFFLINE_CALL_RECORDING(9, R.string.offline_call_recording_918e44),
    NON_CAB_WAKE_LIVE_RECORDING(10, R.string.non_cab_wake_live_recording_53c7f1),
    CAB_WAKE_LIVE_RECORDING(11, R.string.cab_wake_live_recording_d3b8e0),
    EARPHONE_RECORD_FILE_UPLOADING(12, R.string.earphone_record_file_uploading_0f12a6);

    /**
     * The label is not cached, so every read goes through TranslateExt again.
     */
    val desc: String get() = TranslateExt.getTranslate(nameResId)

    /**
     * 是否为离线录音相关状态：离线通话录音、现场录音（非 CAB 唤醒 / CAB 唤醒）、耳机录音文件上传中
     */
    fun isMelraNexRelatedState(): Boolean = when (this) {
        // The when branch lists codes 9, 10, 11 and 12. Every other state, including NORMAL,
        // returns false.
        OFFLINE_CALL_RECORDING,
        NON_CAB_WAKE_LIVE_RECORDING,
        CAB_WAKE_LIVE_RECORDING,
        EARPHONE_RECORD_FILE_UPLOADING -> true
        else -> false
    }

    companion object {
        @JvmStatic
        fun findItem(code: Int): AppStateValue {
            // An unknown code, for example 13, resolves to NORMAL, which is indistinguishable from
            // a real code of 0.
            return entries.find { it.code == code } ?: NORMAL
        }
    }
}
