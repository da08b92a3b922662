/*
 * A two-argument callback whose type code decides how its untyped arguments are cast: type 0 reads
 * them as source and target LanguageBean and stores the source language, and any other type passes
 * a Boolean and a String to showEmotion.
 */
package app.audio.transcription

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity

class LanguageOrEmotionCallback(
    private val activity: AudioTranscriptionActivity,
    private val type: Int
) : Function2<Any, Any, Unit> {

    override fun invoke(p1: Any, p2: Any) {
        when (type) {
            0 -> {
                // If an argument has the wrong type, the cast throws ClassCastException.
                val selectedSource = p1 as LanguageBean
                val selectedTarget = p2 as LanguageBean
                // The source language is written to the cache, to the requester whose language
                // later save requests read, and to StarrySky.
                ServiceHub.getCacheInterface().saveAudioTranscription(selectedSource)
                activity.mAudioTranscriptionRequester.audioTranscriptionLanguage = selectedSource
                StarrySky.setOriginLanguageBean(selectedSource)
            }
            else -> activity.showEmotion(p1 as Boolean, p2 as String)
        }
    }
}
