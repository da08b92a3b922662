package transcription

import app.audio.transcription.DeviceManager
import app.audio.transcription.TranscriptionTask
import com.galtavo.entity.audio.SupportLanguageBean

/**
 * What the recording transcription's requester shares: the task that reloads the language, and
 * the language groups of the scene it read last.
 */
object TranscriptionState {
    val task: TranscriptionTask = DeviceManager
    var languages: List<SupportLanguageBean> = emptyList()
}
