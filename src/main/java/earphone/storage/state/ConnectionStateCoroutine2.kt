/*
 * Waits for the given delay, reads the earphone connection on the IO dispatcher, and then updates
 * the activity's stored flag and connection UI. The result goes to the callback when one is given,
 * or else to the view model as a connected-changed intent.
 */
package earphone.storage.state

import androidx.lifecycle.Lifecycle
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun EarphoneStorageActivity.connectionStateCoroutine2(
    delayMs: Long,
    force: Boolean,
    onConnected: ((Boolean) -> Unit)?
) {
    if (delayMs > 0) {
        delay(delayMs)
    }
    val connected = withContext(Dispatchers.IO) { checkEarphoneConnectedSafe() }
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) || isFinishing) {
        return
    }

    // After the first resolution, an unchanged reading skips the UI update unless forced, but the
    // callback is still invoked.
    if (!force && hasResolvedInitialConnection && connected == isEarphoneConnected) {
        onConnected?.invoke(connected)
        return
    }
    hasResolvedInitialConnection = true
    isEarphoneConnected = connected
    applyConnectionUi(connected)
    if (onConnected != null) {
        onConnected(connected)
    } else {
        viewModel.handleIntent(EarphoneStorageFeature.EarphoneStorageIntent.ConnectedChangedEvent(connected))
    }
}
