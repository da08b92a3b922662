package app.home.headset

import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ElneZoAdapterState(private val owner: DeviceController) {

    suspend fun invoke() {
        val oldState = ServiceHub.cacheInterface.isLowLatencyOpen()
        val newState = !oldState

        // The flag is flipped from the cached value, and the tip only shows when the device
        // manager reports the save succeeded.
        val success = IDeviceManager.get().saveSmartLowDelay(newState)

        if (success) {
            withContext(Dispatchers.Main) {
                lowLatencyTipCoroutine(newState, owner)
            }
        }
    }
}
