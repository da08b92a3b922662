package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptionStateLoader(private val activity: TranscriptionActivity) {
  suspend fun load() {
    TranscriptionActivity.viewModelOf(activity).run {
      // Runs ActivationStyle on the main thread with the view model's model, field, language and
      // dialect as read at this call.
      withContext(Dispatchers.Main,
        ActivationStyle(
          model,
          field,
          activity,
          language,
          dialect))
    }
  }
}
