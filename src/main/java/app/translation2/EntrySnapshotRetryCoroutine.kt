/*
 * Tries up to ten times to apply the entry-pipeline snapshot on the activity. It stops early on
 * success, or when the scope, the activity's lifecycle or its session state makes another try
 * pointless. Time elapsed since the first try is logged when a try succeeds, and again if all
 * tries end with no ready session.
 */
package app.translation2

import android.os.SystemClock
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** 入口快照重试：最多 10 次，每次失败后间隔 2 秒。 */
suspend fun entrySnapshotRetryCoroutine(scope: CoroutineScope, activity: AudioVideoTranslationActivity) {
    val startMs = SystemClock.elapsedRealtime()
    for (retryIndex in 0 until 10) {
        // These guards are rechecked on every pass because state can change during the delays
        // below, and an already ready session ends the loop at once.
        if (!scope.isActive) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (!activity.entryPipelineReadyForBfExtN1) return
        if (activity.sessionReady) return
        if (activity.isLhdcBlockUxInProgress()) return
        if (retryIndex > 0) {
            // 连接已就绪（CMD_PASS）则无需等待
            val already = IDeviceManager.get().isEarphoneConnectedAndCmdPass()
            if (!already) delay(2000L)
        }
        val applied = activity.applyBfExtN1AfterEntryPipelineSnapshotOnce()
        if (applied) {
            val snapshotAttempt = retryIndex + 1
            AudioVideoTranslationActivity.logTiming(
                "entrySnapshotRetryChain",
                startMs,
                "converged=true attempt=$snapshotAttempt",
            )
            Log.i("AudioVideoTranslation", "entry snapshot retry converged sessionReady=true attempt=$snapshotAttempt")
            return
        } else {
            // Example: attempt 1 fails and waits 2 s here. If the earphone lacks CMD_PASS, attempt
            // 2 waits another 2 s at the top, so up to 4 s pass between tries.
            delay(2000L)
        }
    }
    if (!activity.sessionReady) {
        AudioVideoTranslationActivity.logTiming(
            "entrySnapshotRetryChain",
            startMs,
            "converged=false noFallback sessionReady=false",
        )
        Log.i(
            "AudioVideoTranslation",
            "entry snapshot retry ended without PLAYING, wait for 0xBF/N22 or user media play"
        )
    }
}
