/*
 * Asks for recording permission and closes the video activity if it is refused.
 */
package mivovia

import com.galtavo.transaient.ui.chat.video.MivoViaActivity

internal class RequestRecordPermissionCoroutine(
  private val activity: MivoViaActivity,
) {
  suspend fun run() {
    val granted = activity.requestRecordPermission(activity)
    if (!granted) {
      activity.finish()
    }
  }
}
