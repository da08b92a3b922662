/*
 * Runs a server check for the device and then either waits for an activation dialog or clears the
 * pending-activation flag. On success it records deviceId on host. If the response asks for a
 * popup, it stores a Deferred in host.flashState that completes when host.onActivationResult is
 * called, and then opens the popup link on the main thread. ActivationPendingJob later awaits that
 * same Deferred.
 */
package app.home.headset

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class ActivationCheckJob(private val host: DeviceActivationChecker, private val deviceId: String) {

    suspend fun invoke(scope: CoroutineScope) {
        val result = ServiceHub.http.general().macCheck()
        // On failure nothing on host changes, and only debug builds pass the failed result to
        // MacCheckCoroutine on the main thread.
        if (result.isFailure) {
            if (ProviderApplicationInfo.isDebug()) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, MacCheckCoroutine(result, host, null) as suspend CoroutineScope.() -> Any?)
            }
            return
        }
        host.deviceAddress = deviceId

        val value = result.getOrNull()
        // A null value or a null or false needActivationPopup takes the else branch and marks
        // activation as not pending.
        if (value?.needActivationPopup == true) {
            // 需要显示激活弹窗
            host.flashState = scope.async { activationPopupCoroutine() }
            val url = value.activationPopupPagLink
            // With a null link no page is opened, so the Deferred may never complete.
            if (url != null) {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.Main, PageUrlCoroutine(host, url, null) as suspend CoroutineScope.() -> Any?)
            }
        } else {
            // 不需要激活登录弹窗
            ServiceHub.cacheInterface.saveDeviceActivationPending(false)
            host.showFlashGuideIfNeeded()
        }
    }

    // Waits for the answer of the activation dialog that PageUrlCoroutine shows.
    private suspend fun activationPopupCoroutine(): Boolean = suspendCancellableCoroutine { continuation ->
        host.onActivationResult = { activated ->
            host.onActivationResult = null
            if (continuation.isActive) {
                continuation.resume(activated)
            }
        }
    }
}
