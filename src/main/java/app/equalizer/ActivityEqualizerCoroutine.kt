/*
 * Suspending wrapper that passes the activity to EqualizerActivity.applyGains.
 */
package app.equalizer

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity

internal suspend fun activityEqualizerCoroutine(activity: EqualizerActivity) {
    EqualizerActivity.applyGains(activity)
}
