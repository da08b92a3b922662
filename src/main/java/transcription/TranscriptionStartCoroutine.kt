/*
 * start passes the activity and a block running TranscriptionLoadCoroutine(activity).load() to x.
 */
package transcription

import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity

class TranscriptionStartCoroutine(private val activity: TranscriptionActivity) {
  suspend fun start() {
    kotlin.jvm.internal.j_2.x(activity) {
      TranscriptionLoadCoroutine(activity).load()
    }
  }
}
