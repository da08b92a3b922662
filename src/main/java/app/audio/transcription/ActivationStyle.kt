package app.audio.transcription

import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity

/**
 * Closes the recording transcription screen, posted after the record permission was refused
 * (kind 1) or after an empty note was dropped (kind 2).
 */
class ActivationStyle(private val activity: AudioTranscriptionActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.finish()
    }
}
