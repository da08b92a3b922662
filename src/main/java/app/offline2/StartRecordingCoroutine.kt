/*
 * Starts an offline recording in a set order: permission check, recorder setup, note naming on the
 * main thread, then the foreground service. The call check comes last, and transcription starts
 * only after all of these.
 */
package app.offline2

import app.beauty.PhoneCallUtils
import app.recording2.ForegroundServiceLauncher
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OfflineTranscriptionActivity.startRecordingCoroutine(mFilePath: String) {
    if (!requestRecordPermission(this)) {
        // When permission is denied, the finish task is queued on the UI thread 400 ms later and
        // nothing else runs.
        ThreadUtils.runOnUiThreadDelayed(OfflineFinishTask(this, 1), 400)
        return
    }
    StarrySky.init(this, SceneType.OfflineTranscription, OfflineStateHandler(this, 2))
    StarrySky.setOriginLanguageBean(ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation())
    // The note-naming coroutine finishes on Main before the service is started.
    withContext(Dispatchers.Main, OfflineNoteNameCoroutine(this, null) as suspend CoroutineScope.() -> Any?)

    // The service is already started when the in-call check returns early.
    ForegroundServiceLauncher.startForScene(SceneType.OfflineTranscription)

    // When a call is active, tipIfInCall returns true and transcription does not start.
    if (PhoneCallUtils.tipIfInCall(this, true)) return

    startOfflineTranscription(this, mFilePath, haveYouTriedItBefore)
}
