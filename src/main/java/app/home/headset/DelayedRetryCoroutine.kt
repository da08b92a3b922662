/*
 * After one second, calls the view's observeState only if refreshCount was positive; the count
 * drops by one on every call.
 */
package app.home.headset

import com.galtavo.transaient.ui.main.home.view.BleConnectView
import kotlinx.coroutines.delay

class DelayedRetryCoroutine(
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        delay(1000)
        if (view.refreshCount-- > 0) {
            view.observeState()
        }
    }
}
