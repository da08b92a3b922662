package app.home.headset

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.main.home.view.BleConnectView

class ObserveBleConnectionCoroutine(
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        // Suspends while collecting; every emitted state redraws the view for the adapted device
        // (its title and images).
        AdaptationManager.sharedStateFlow.collect { view.refreshConnectView() }
    }
}
