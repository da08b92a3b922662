package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptionStateLoader(private val activity: TranscriptionActivity) {
  suspend fun load() {
    TranscriptionActivity.viewModelOf(activity).run {
      // Shows the view model's language, dialect and field on the language row, on the main thread, as read at
      // this call.
      withContext(Dispatchers.Main) {
        TranscriptionOptionLabelUpdater(activity)(language, dialect, selectedField)
      }
    }
  }
}
