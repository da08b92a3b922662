/*
 * Collects the view's adaptation state only while the owner is STARTED. repeatOnLifecycle cancels
 * the collection when the owner drops below STARTED and relaunches it on each restart.
 */
package app.home.headset

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.galtavo.transaient.ui.main.home.view.BleConnectView

class ObserveLifecycleCoroutine(
    private val owner: LifecycleOwner,
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ObserveBleConnectionCoroutine(view)()
        }
    }
}
