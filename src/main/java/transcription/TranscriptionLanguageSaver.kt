/*
 * Reads the stored offline source language, hands it to FromLanguageSaver on the main thread, then
 * writes the same value back to the cache once that block returns.
 */
package transcription

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TranscriptionLanguageSaver(private val activity: TranscriptionActivity) {

  suspend fun save() {
    val fromL = ServiceHub.cacheInterface.getFromLanguageOfflineTranslation()
    withContext(Dispatchers.Main, FromLanguageSaver(activity, fromL))
    ServiceHub.cacheInterface.saveFromLanguageOfflineTranslation(fromL)
  }
}
