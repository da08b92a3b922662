package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import views.showView

/**
 * kind 0 closes the screen, any other kind applies [showView] to the background view.
 */
class TranscriptionClickAction(
  private val activity: TranscriptionActivity,
  private val kind: Int
) : Function0<Unit> {
  override fun invoke() {
    // Any kind other than 0 shows the background, so an unknown kind never closes the screen.
    when (kind) {
        0 -> activity.finish()
        else -> showView(activity.binding.activityTranscriptionBgV)
    }
  }
}
