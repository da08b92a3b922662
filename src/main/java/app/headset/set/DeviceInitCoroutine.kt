package app.headset.set

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the refresh on the main thread.
 */
internal suspend fun deviceInitCoroutine(activity: HeadsetSetActivity) {
    // Switches to the main thread, so callers may run on any dispatcher.
    withContext(Dispatchers.Main) {
        activity.toggleSettingOff()
    }
}
