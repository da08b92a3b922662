package transcription

import app.insets.showView
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Real-time transcription picked: the language row shows the transcription language (or dialect, with its field),
 * and the AI agent switch shows, as it applies to this mode only.
 */
class RealTimeTranscriptionTask(
  private val activity: TranscriptionActivity,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    TranscriptionStateLoader(activity).load()
    withContext(Dispatchers.Main) { activity.binding.aiAgentSwitchContent.showView() }
  }
}
