/*
 * Fetches the side-key settings from the device manager in the caller's context, then runs
 * UpdateItemsCoroutine with them on the main dispatcher.
 */
package app.sidekey

import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchCabSideKeyCoroutine(
    private val activity: SideBySideActivity
) {
    suspend fun run() {
        val sideKeys = IDeviceManager.get().getCabSideKey()
        withContext(Dispatchers.Main) {
            UpdateItemsCoroutine(activity, sideKeys, null).invokeSuspend(Unit)
        }
    }
}
