package app.touchcontrol

import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the no-call and call key event lists from the device into the two adapters,
 * refreshing each on the main thread, then shows the success state.
 */
internal suspend fun touchItemsLoader(activity: TouchControlActivity) {
    val items = IDeviceManager.get().getCorrespondingToNoCallEvent(true)
    // Adapter items are set on the caller's context, and only the refresh switches to main.
    activity.primaryListAdapter.setItems(items)
    withContext(Dispatchers.Main) {
        RefreshFirstAdapterAction(activity, null).invokeSuspend(Unit)
    }

    activity.secondaryListAdapter.setItems(IDeviceManager.get().getCorrespondingToCallEvent(true).orEmpty())
    withContext(Dispatchers.Main) {
        RefreshSecondAdapterAction(activity, null).invokeSuspend(Unit)
    }
    // Runs after both refreshes, on the caller's context rather than inside the main-thread
    // blocks.
    activity.showSuccess()
}
