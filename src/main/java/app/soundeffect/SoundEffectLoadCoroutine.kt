/*
 * Fetches the supported effects from the cache, skipping the fetch when the activity is finishing
 * or destroyed.
 */
package app.soundeffect

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity

internal suspend fun SoundEffectLoadCoroutine(activity: SoundEffectActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                SoundEffectActivity.fetchSupportedEffects(activity, fromCache = true)
            }
        }
