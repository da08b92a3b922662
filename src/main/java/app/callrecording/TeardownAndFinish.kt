/*
 * Runs session cleanup with the reason "destroy" and logs any failure without rethrowing it, so
 * `finishPageAfterTeardown` is always reached.
 */
package app.callrecording

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

internal suspend fun OnlineCallRecordingActivity.teardownAndFinish(finishAfter: Boolean) {
    runCatching { cleanupSessionAndAwait("destroy") }
        .onFailure { error -> HashCombiner.log("teardownAndFinish: ", error.message, "OnlineCallRecordingActivity") }
    finishPageAfterTeardown(finishAfter)
}
