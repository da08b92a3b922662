package app.home.headset

import androidx.lifecycle.LifecycleOwner
import com.galtavo.transaient.ui.main.home.view.BleConnectView

class ObserveLifecycleCoroutine(
    private val owner: LifecycleOwner,
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        // The connection observer is started inside the block passed together with this lifecycle
        // owner.
        kotlin.jvm.internal.j_2.x(owner) {
            ObserveBleConnectionCoroutine(view)()
        }
    }
}
