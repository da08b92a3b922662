/*
 * Runs the voice and long-connection preparation steps in parallel and returns true only when both
 * succeed.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Runs both preparation steps in parallel; true only when both succeed. */
internal class PipelinePrepareCoroutine(
    private val activity: WelnoVelActivity,
) {
    suspend fun run(): Boolean = coroutineScope {
        // runCatching turns a thrown voice failure into a failed Result. The connection step
        // already returns a Result, but if it throws, the exception leaves coroutineScope and the
        // voice step is cancelled.
        val voiceDeferred = async { runCatching { activity.ensureRealtimeTtsVoiceReady() } }
        val connectionDeferred = async {
            LongConnectionCoroutine(activity).run()
        }
        val voiceResult = voiceDeferred.await()
        val connectionResult = connectionDeferred.await()
        voiceResult.isSuccess && connectionResult.isSuccess
    }
}
