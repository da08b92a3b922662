package app.home.headset

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ui.main.home.view.BleConnectView

class ObserveBleConnectionCoroutine(
    private val view: BleConnectView,
) {
    suspend operator fun invoke() {
        // Suspends while collecting; every emitted state is handed to ClassicDeviceRemovedEvent.
        AdaptationManager.sharedStateFlow.collect(ClassicDeviceRemovedEvent(view))
    }
}
