/*
 * Flips the cached low-latency setting on the device and, if the device accepts the change, shows
 * a tip on the main thread. The cache is not written here, so the next toggle depends on whatever
 * updates isLowLatencyOpen.
 */
package app.home.headset

import app.error.RequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ElneZoAdapterState(private val owner: SoundEffectBinder) {

    suspend fun invoke() {
        val oldState = ServiceHub.cacheInterface.isLowLatencyOpen()
        val newState = !oldState

        // A false result leaves the UI unchanged, and the cast throws if the call returns anything
        // other than a Boolean.
        val success = IDeviceManager.get().saveSmartLowDelay(newState) as Boolean

        if (success) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, LowLatencyTipCoroutine(newState, owner, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    companion object {
        /** Toggles smart low latency in [scope]; failures go to [handler]. */
        @JvmStatic
        fun launch(scope: CoroutineScope, handler: CoroutineContext, owner: SoundEffectBinder) =
            RequestHelper.launchWithContext(scope, handler) { ElneZoAdapterState(owner).invoke() }
    }
}
