package app.headset.set

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Collects the shared state flow for as long as the coroutine lives and
 * reloads the settings on changes.
 */
internal suspend fun waitSignalCoroutine(activity: HeadsetSetActivity) {
    // Starts as null, so the first non-null state triggers a load, and repeated equal states are
    // ignored.
    var lastState: Any? = null
    AdaptationManager.sharedStateFlow.collect { state ->
        if (state != lastState) {
            lastState = state
            withContext(Dispatchers.Main) { activity.loadData() }
        }
    }
}
