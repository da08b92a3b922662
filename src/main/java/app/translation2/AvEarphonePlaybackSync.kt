/*
 * Re-syncs the audio-video translation playback mode with the earphone state, passing false to the
 * activity's sync call.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 按耳机状态同步音视频翻译的播放模式。
 */
class AvEarphonePlaybackSync(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
        activity.syncAvTranslationPlaybackModeFromEarphone(false)
    }
}
