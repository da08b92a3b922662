package app.headset.set

import com.galtavo.entity.general.UpdateMessageBean
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the update message and hands it to the activity on the main
 * thread. The activity is held by [WeakReference] so the coroutine does
 * not extend its lifetime.
 */
internal suspend fun updateDialogCoroutine(activityRef: WeakReference<HeadsetSetActivity>) {
    // A null fetch result ends the call without touching the activity.
    val data: UpdateMessageBean = HeadsetOtaHelper.fetchOtaUpdateMessage() ?: return
    // Re-check activity state both before AND after the main-dispatcher hop.
    val initial = activityRef.get()
    // Leaves early so no main-thread hop is made for a screen that is already gone.
    if (initial == null || initial.isFinishing || initial.isDestroyed) return
    withContext(Dispatchers.Main) {
        // The activity may be collected or finish while switching dispatchers, so it is read again
        // here.
        val current = activityRef.get() ?: return@withContext
        if (current.isFinishing || current.isDestroyed) return@withContext
        current.showUpdateDialog(data)
    }
}
