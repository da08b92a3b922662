package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity

/** Kind 0: the panel let go below its minimum height closes the screen. */
class TranscriptionPanelReleaseAction(
  private val activity: TranscriptionActivity,
  private val kind: Int
) : () -> Unit {
  override fun invoke() {
    when (kind) {
      else -> activity.finish()
    }
  }
}
