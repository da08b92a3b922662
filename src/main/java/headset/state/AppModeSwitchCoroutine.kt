package headset.state

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Drains the queued app modes, skipping one equal to the current mode and pausing 250 ms after each switch. */
class AppModeSwitchCoroutine(private val queue: EarphoneModeController) {
    /** Runs the drain on [scope], errors going to [handler]. */
    fun launchIn(scope: CoroutineScope, handler: CoroutineContext): Job = scope.launch(handler) { run() }

    suspend fun run() {
        // With no headset connected, queued modes stay queued and the started flag is cleared.
        if (!queue.generalService.hasHeadsetConnect()) {
            queue.started = false; return
        }
        while (true) {
            if (queue.modeQueue.isEmpty()) { queue.started = false; return }
            // A null poll loops back to the emptiness check.
            val appMode = queue.modeQueue.pollFirst() ?: continue
            // A mode equal to the current one is dropped without the pause.
            if (queue.currentMode?.code == appMode.code) continue
            try {
                queue.generalService.setEarphoneAppMode(appMode)
            } catch (e: Exception) {
                queue.started = false; throw e
            }
            queue.currentMode = appMode
            kotlinx.coroutines.delay(250)
        }
    }
}
