package transcription

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.CoroutineScope

/** TranscriptionLanguageSaver's main-thread step: the language row shows the offline source language [fromL]. */
class FromLanguageSaver(
  private val activity: TranscriptionActivity,
  private val fromL: LanguageBean
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    activity.binding.activityTranscriptionLanguageTv.setOptionTv(fromL.langCn)
  }
}
