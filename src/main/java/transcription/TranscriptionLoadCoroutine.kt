package transcription

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import unnamed.StateCollector

/**
 * Collects the shared state for the activity; the collection never completes.
 */
class TranscriptionLoadCoroutine(private val activity: TranscriptionActivity) {
  suspend fun load() {
    // Code after this call in the same coroutine never runs. Only cancelling the coroutine ends
    // the collection.
    AdaptationManager.state.collect(StateCollector(activity, 7))
  }
}
