package app.soundeffect

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 加载支持的音效列表（在协程中执行）
 */
    private suspend fun LoadSupportedSoundEffectsCoroutine(scope: CoroutineScope, activity: SoundEffectActivity) {
        try {
            activity.fetchSupportedEffects(forceRefresh = false)
            val supportedEffects = IDeviceManager.get().supportedSoundEffect()
            // 协程已被取消时在此抛出
            scope.coroutineContext.ensureActive()
            // Don't touch the UI of an activity that is finishing or destroyed.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.showSoundEffects(supportedEffects)
                // Cleared only after the list is shown; otherwise the pending code is kept.
                activity.pendingRequestCode = 0
            }
        } finally {
            // Runs on success, error and cancellation, so loading always ends.
            activity.onLoadFinished()
        }
    }
