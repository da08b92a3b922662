/*
 * Retries the entry-page snapshot step on a 2-second cadence until it succeeds, the session
 * becomes ready, the scope or activity ends, or the entry pipeline stops being ready; these flags
 * are re-read before every attempt.
 */
package app.welnovel

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 进页快照重试：最多尝试 10 次；耳机未连接时先等待 2 秒，每次未成功后间隔 2 秒再试。
 */
internal suspend fun WelnoVelActivity.entrySnapshotRetry(scope: CoroutineScope) {
    val maxAttempts = 10
    for (attempt in 0 until maxAttempts) {
        if (!scope.isActive) return
        if (isFinishing || isDestroyed) return
        if (!entryPipelineReadyForBfExtN1) return
        if (sessionReady) return
        // The first attempt never waits here; later attempts with the earphone down wait 2 s here
        // plus the 2 s at the loop end, so 4 s pass between those tries.
        if (attempt > 0 && !IDeviceManager.get().isEarphoneConnectedAndCmdPass()) {
            delay(2000)
        }
        val ok = applyBfExtN1AfterEntryPipelineSnapshotOnce()
        if (ok || sessionReady) {
            Log.i(
                "WelnoVelActivity",
                "entry snapshot retry finished success=$ok sessionReady=$sessionReady attempt=${attempt + 1}",
            )
            return
        }
        delay(2000)
    }
}
