/*
 * Declares three callbacks that report a chosen playback speed, new font settings, and whether the
 * translation should be shown.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.dialog

import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed

interface IMoreSettingCallback {
    /**
     * 倍速设置
     */
    fun onSpeedSetting(speed: VoiceTranslationPlaybackSpeed)

    /**
     * 字体设置
     */
    fun onFontSize(fontSettings: VoiceTranslationFontSettings)

    /**
     * 是否显示翻译
     */
    fun onShowTranslation(isShow: Boolean)
}
