package transcription

import app.insets.hideView
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Call recording transcription picked: a call is transcribed online like real time, so the language row shows the
 * same transcription language; the AI agent switch hides.
 */
class CallTranscriptionTask(
  private val activity: TranscriptionActivity,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    TranscriptionStateLoader(activity).load()
    withContext(Dispatchers.Main) { activity.binding.aiAgentSwitchContent.hideView() }
  }
}
