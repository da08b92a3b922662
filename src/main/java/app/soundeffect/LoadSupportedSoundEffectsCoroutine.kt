/*
 * Refreshes the supported effects without the cache, reads the list from the device manager and
 * shows it only while the page is still alive; the load-finished step runs after every attempt.
 */
package app.soundeffect

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * 加载支持的音效列表（在协程中执行）
 */
    internal suspend fun LoadSupportedSoundEffectsCoroutine(scope: CoroutineScope, activity: SoundEffectActivity) {
        try {
            SoundEffectActivity.fetchSupportedEffects(activity, fromCache = false)
            @Suppress("UNCHECKED_CAST")
            val supportedEffects = IDeviceManager.get().supportedSoundEffect() as List<EarphoneEQEntityInfoVm>
            // 协程已被取消时在此抛出
            scope.coroutineContext.ensureActive()
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.showSoundEffects(supportedEffects)
            }
        } finally {
            // Runs even when the fetch throws or the scope is cancelled.
            SoundEffectActivity.onLoadFinished(activity)
        }
    }
