/*
 * Waits the given number of milliseconds, then reloads the activity's data unless the activity is
 * finishing or destroyed.
 */
package app.soundeffect

import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import kotlinx.coroutines.delay

internal suspend fun delayedLoadSoundEffect(
    duration: Long,
    activity: SoundEffectActivity
) {

    delay(duration)
    if (activity.isFinishing || activity.isDestroyed) {
        return
    }
    activity.loadData()
}
