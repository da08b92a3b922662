/*
 * Hands the new spatial audio mode to the mode updater on the UI thread.
 */
package app.home.headset

import com.blankj.utilcode.util.ThreadUtils
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope

/**
 * 在主线程应用新的空间音频模式
 */
class SpatialAudioUiUpdater(
    private val controller: SoundEffectBinder,
    private val stateRef: IntRef
) {

    suspend fun run(scope: CoroutineScope) {
        // The type is read once here, so the updater gets the value current at this point.
        val type = stateRef.element
        ThreadUtils.runOnUiThread(SpatialAudioModeUpdater(type, controller, true))
    }
}
