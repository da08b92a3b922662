/*
 * Shows a cached side-key state first and then refreshes it from the device. If
 * CabStateSnapshotStore has no stale snapshot, DismissActivityCoroutine runs on the main thread;
 * otherwise LoadSideControlsCoroutine renders the snapshot.
 */
package app.sidekey

import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.CabStateSnapshotStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadCabSideKeyCoroutine(
    private val activity: SideBySideActivity,
) {
    suspend fun run() {
        when (val stale = CabStateSnapshotStore.getStale()) {
            null -> {
                withContext(Dispatchers.Main) {
                    DismissActivityCoroutine(activity, null).invokeSuspend(Unit)
                }
            }

            else -> {
                withContext(Dispatchers.Main) {
                    LoadSideControlsCoroutine(activity, stale, null).invokeSuspend(Unit)
                }
            }
        }
        // Runs in either case, so the device is queried and ShowItemsCoroutine runs on main even
        // after the dismiss branch.
        val sideKeys = IDeviceManager.get().getCabSideKey()
        withContext(Dispatchers.Main) {
            ShowItemsCoroutine(activity, sideKeys, null).invokeSuspend(Unit)
        }
    }
}
