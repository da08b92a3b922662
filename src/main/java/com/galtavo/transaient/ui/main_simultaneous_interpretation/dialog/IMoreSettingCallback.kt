/*
 * Callback contract through which a settings dialog reports clearing content, font size, playback
 * speed and auto-broadcast choices to its host.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog

import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed

interface IMoreSettingCallback {
    fun onClearContent()
    fun onFontSize(fontSettings: VoiceTranslationFontSettings)

    fun onSpeedSetting(playbackSpeed: VoiceTranslationPlaybackSpeed)
    fun onAutoBroadcast(enable: Boolean)
}
