/*
 * Reads the view model's model, field, language and dialect and passes them to
 * TranscriptionSelectionWriter on the main thread; save suspends until it finishes.
 */
package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptionSelectionSaver(private val activity: TranscriptionActivity) {

  suspend fun save() {
    TranscriptionActivity.viewModelOf(activity).run {
      withContext(Dispatchers.Main,
        TranscriptionSelectionWriter(model,
          field,
          activity,
          language,
          dialect))
    }
  }
}
