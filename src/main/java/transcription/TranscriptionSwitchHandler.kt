/*
 * Applies a choice from the transcription screen by kind. Both arguments are untyped; kind 0 casts
 * the first to LanguageBean, saves it and shows its name, and the second argument is never read.
 */
package transcription

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity

/**
 * kind 0 handles a picked source language for offline translation,
 * any other kind toggles the AI agent switch.
 */
class TranscriptionSwitchHandler(
  private val activity: TranscriptionActivity,
  private val kind: Int
) : (Any?, Any?) -> Unit {
  override fun invoke(
    p1: Any?,
    p2: Any?
  ) {
    when (kind) {
        0 -> {
            // A null or non-LanguageBean first argument throws here before anything is saved.
            val languageBean = p1 as LanguageBean
            ServiceHub.cacheInterface.saveFromLanguageOfflineTranslation(languageBean)
            activity.binding.activityTranscriptionLanguageTv.setOptionTv(languageBean.langCn)
        }
        else -> {
            // The new state is the cached status negated, not the switch's current selection, so
            // the view follows the cache: a stored true sets both to false.
            val selected = !ServiceHub.cacheInterface.getAgentStatus()
            activity.binding.aiAgentSwitch.isSelected = selected
            ServiceHub.cacheInterface.saveAgentStatus(selected)
        }
    }
  }
}
