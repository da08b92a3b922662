/*
 * Integer codes for the case's working modes: -1 for idle and 33 to 36 for the four listed modes.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

object ICabLatterSource {
    const val idle: Int = -1
    const val recording_transcription: Int = 33 // 录音转写
    const val simultaneous_interpretation: Int = 34 // 同声传译模式
    const val dialogue_translation: Int = 35 // 对话翻译模式
    const val ai_voice_qa: Int = 36 //语音AI问答模式
}
