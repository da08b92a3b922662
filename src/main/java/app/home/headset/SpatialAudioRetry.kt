/*
 * Saves the chosen spatial audio type within 15 seconds. On success it applies the type to the UI;
 * otherwise it shows the failure toast. Both run on the main thread.
 */
package app.home.headset

import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 保存空间音频类型（15s 超时），成功时在主线程更新，超时或失败时走失败回调
 */
class SpatialAudioRetry(
    private val controller: SoundEffectBinder,
    private val typeRef: IntRef
) {

    suspend fun run(scope: CoroutineScope) {
        // Only a timeout becomes failure here; any other exception from the save propagates to the
        // caller.
        val success = try {
            withTimeout(15000L) {
                SpatialAudioSaver(typeRef).run(scope)
            }
        } catch (e: TimeoutCancellationException) {
            // 超时按失败处理
            false
        }
        if (success) {
            withContext(Dispatchers.Main) {
                SpatialAudioUiUpdater(controller, typeRef).run(scope)
            }
            return
        }
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ShowSetFailToastLambda(2, null) as suspend CoroutineScope.() -> Any?)
    }
}
