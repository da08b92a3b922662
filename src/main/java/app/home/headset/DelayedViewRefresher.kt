/*
 * Restarts measuring after a one-second delay while the shared counter remains positive.
 */
package app.home.headset

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 1s 后若仍有剩余次数，则重新开始一次测量
 */
class DelayedViewRefresher(
    private val controller: SoundEffectBinder,
    private val owner: LifecycleOwner
) {

    suspend fun run(scope: CoroutineScope) {
        delay(1000L)
        // This is a post-decrement that tests the old value: 1 restarts and leaves 0, while 0 does
        // not restart and leaves -1.
        if (controller.timeoutSeconds-- > 0) {
            controller.startMeasuring(owner)
        }
    }
}
