package app.audio.transcription

import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity

/**
 * The screen's step once the transcription is set up: the title shows the note that the
 * recording fills.
 */
class ViewExtensions(private val activity: AudioTranscriptionActivity) {
    operator fun invoke() {
        StarrySky.getNoteVm()?.let { activity.binding.noteDetailsTitleV.setTitle(it.noteInfo) }
    }
}
