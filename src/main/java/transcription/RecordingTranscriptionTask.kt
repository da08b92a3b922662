package transcription

import app.insets.hideView
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Recording transcription picked: the language row shows the offline source language, which is saved back as the
 * one in use, and the AI agent switch hides.
 */
class RecordingTranscriptionTask(
  private val activity: TranscriptionActivity,
  @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    TranscriptionLanguageSaver(activity).save()
    withContext(Dispatchers.Main) { activity.binding.aiAgentSwitchContent.hideView() }
  }
}
