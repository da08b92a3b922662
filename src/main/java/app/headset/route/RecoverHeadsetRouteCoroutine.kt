/*
 * Runs the earphone mode recovery under an 8 s limit and only logs a warning on timeout; nothing
 * is returned.
 */
package app.headset.route

import com.galtavo.transaient.ext.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

object RecoverHeadsetRouteCoroutine {
    suspend fun CoroutineScope.invoke() {
        val ok = withTimeoutOrNull(
            timeMillis = 8_000L,
            block = {
                with(RecoverEarphoneModeCoroutine) { invoke() }
            }
        )
        // The block yields Unit, so null here means only a timeout.
        if (ok == null) {
            Log.w("HeadsetAudioRouteRecovery", "recover: headset route IO timeout ${8_000L}ms")
        }
    }
}
