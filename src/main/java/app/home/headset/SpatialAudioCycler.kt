/*
 * Advances the spatial audio mode one step and saves it, holding the controller's lock so that
 * cycles run one at a time.
 */
package app.home.headset

import app.error.RequestHelper
import com.galtavo.transaient.ServiceHub
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 循环切换空间音频模式
 */
class SpatialAudioCycler(private val controller: SoundEffectBinder) {

    suspend fun run(scope: CoroutineScope) {
        // A second cycle reads the mode only after the previous cycle's save and follow-up have
        // finished.
        controller.job.withLock {
            val spatialAudioOpen =
                ServiceHub.cacheInterface.isSpatialAudioOpen()
            val typeRef = IntRef()
            // The mode cycles 0→1→2→0, and any value of 2 or more wraps to 0.
            typeRef.element = spatialAudioOpen + 1
            if (typeRef.element > 2) {
                typeRef.element = 0
            }
            // NonCancellable lets the save and its UI or failure handling finish even if the
            // launching scope is cancelled.
            withContext(NonCancellable) {
                SpatialAudioRetry(controller, typeRef).run(scope)
            }
        }
    }

    companion object {
        /** Cycles the spatial audio mode in [scope]; failures go to [handler]. */
        @JvmStatic
        fun launch(scope: CoroutineScope, handler: CoroutineContext, controller: SoundEffectBinder) =
            RequestHelper.launchWithContext(scope, handler) { SpatialAudioCycler(controller).run(this) }
    }
}
