/*
 * Restarts transcription without a file path: it starts the foreground service and skips the
 * transcription if a call is active.
 */
package app.offline2

import app.beauty.PhoneCallUtils
import app.recording2.ForegroundServiceLauncher
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity

suspend fun OfflineTranscriptionActivity.startTranscriptionCoroutine() {
    ForegroundServiceLauncher.startForScene(SceneType.OfflineTranscription)
    if (PhoneCallUtils.tipIfInCall(this, true)) return

    startOfflineTranscription(this, "", haveYouTriedItBefore)
}
