/*
 * Asks the headset to leave audio-video translation mode within 8 s, then resets the earphone app
 * mode to IDLE and pauses 80 ms before reporting whether the exit worked.
 */
package app.headset.route

import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

object AwaitAudioVideoExitCoroutine {
    suspend fun CoroutineScope.invoke(): Boolean {
        // A timeout gives null, so ok is true only when the exit finished in time and reported
        // success.
        val ok = withTimeoutOrNull(
            timeMillis = 8_000L,
            block = {
                with(ExitAudioVideoModeCoroutine) { invoke() }
            }
        ) == true
        if (!ok) {
            Log.w("HeadsetAudioRouteRecovery", "awaitExitAudioVideoTranslationMode timeout or failed ${8_000L}ms")
        }
        // Runs even after a failed or timed-out exit; a failure here is only logged and leaves the
        // result unchanged.
        runCatching { IDeviceManager.get().setEarphoneAppMode(AppModeValue.IDLE) }
            .onFailure { e -> Log.w("HeadsetAudioRouteRecovery", "awaitExitAudioVideoTranslationMode set IDLE: ${e.message}") }
        delay(80)
        return ok
    }
}
