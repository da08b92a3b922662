/*
 * Waits for the activation answer held in host.flashState, stores whether activation is still
 * pending, and then shows the flash guide on the main thread.
 */
package app.home.headset

import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivationPendingJob(private val host: DeviceActivationChecker) {

    suspend fun invoke() {
        val activationResult = host.flashState?.await()
        // A null flashState or a false answer falls through to the VIP check, so only non-VIP
        // users are marked pending.
        if (activationResult == true) {
            ServiceHub.cacheInterface.saveDeviceActivationPending(false)
        } else if (!ServiceHub.user.isVipUser) {
            // 如果当前用户不是VIP用户，需要将激活状态缓存记录为待激活
            ServiceHub.cacheInterface.saveDeviceActivationPending(true)
        } else {
            ServiceHub.cacheInterface.saveDeviceActivationPending(false)
        }

        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, FlashGuideContinuation(host, null) as suspend CoroutineScope.() -> Any?)
    }
}
