/*
 * Exposes the cache's paired get and save calls for four voice-translation settings as Kotlin
 * properties, so reading calls the getter and assigning calls the saver at once, with nothing held
 * here. Two DrawableBuilder properties are plain aliases, and a lambda form of the throttled click
 * listener follows.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation

import android.view.View
import app.drawable.DrawableBuilder
import app.insets.setThrottledClickListener
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.transaient.proider.cache.CacheInterface

/**
 * The names under which this screen and its settings dialog read and write the cache's
 * voice-translation settings and set up its drawables and clicks.
 */
var CacheInterface.speedSetting: VoiceTranslationPlaybackSpeed
    get() = getSpeedSetting()
    set(value) = saveSpeedSetting(value)

var CacheInterface.automaticBroadcasting: Boolean
    get() = getAutomaticBroadcasting()
    set(value) = saveAutomaticBroadcasting(value)

var CacheInterface.voiceTranslationFontSettings: VoiceTranslationFontSettings
    get() = getVoiceTranslationFontSettings()
    set(value) = saveVoiceTranslationFontSettings(value)

var CacheInterface.audioVideoTranslationBroadcastSource: AudioVideoTranslationBroadcastSource
    get() = getAudioVideoTranslationBroadcastSource()
    set(value) = saveAudioVideoTranslationBroadcastSource(value)

/**
 * Same storage as strokeWidth: both names read and write one value.
 */
var DrawableBuilder.strokeSize: Float
    get() = strokeWidth
    set(value) { strokeWidth = value }

var DrawableBuilder.useDisabledState: Boolean
    get() = stateful
    set(value) { stateful = value }

/**
 * The lambda is wrapped in an OnClickListener, so the call resolves to the imported overload, with
 * clickInterval passed unchanged.
 */
fun View.setThrottledClickListener(clickInterval: Long, action: () -> Unit) {
    setThrottledClickListener(clickInterval, View.OnClickListener { action() })
}
