/*
 * Runs when the activity is destroyed: tears down the headset link, treating any error as false,
 * then optionally resets the mic.
 */
package app.welnovel

import com.galtavo.transaient.proider.net.HashCombiner
import kotlinx.coroutines.CoroutineScope

class OnDestroyTeardown(private val resetMic: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Catching here keeps a teardown failure from skipping the mic reset.
        val teardownPerformedHere = try {
            HeadsetTeardown.teardownHeadset("call_translation_onDestroy")
        } catch (e: Throwable) {
            HashCombiner.logMessage("onDestroy headset teardown: ", e.message, "WelnoVelActivity")
            false
        }
        // 拆除结果为 false（含失败）时才同步 SDK 麦克风状态
        if (resetMic) {
            HeadsetTeardown.launchResetMic(syncSdkMic = !teardownPerformedHere)
        }
    }
}
