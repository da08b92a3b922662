/*
 * Runs ConnectViewResetCoroutine for a BLE connect view on the main dispatcher. The companion's
 * launch starts this work in the caller's scope through RequestHelper.launchDefault.
 */
package app.home.headset

import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import app.error.RequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyTwsStateCoroutine(
    private val view: BleConnectView,
    private val deviceState: TwsDeviceState,
) {
    suspend operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ConnectViewResetCoroutine(view, null) as suspend CoroutineScope.() -> Any?)
    }

    companion object {
        /** Applies [deviceState] to [view] in [scope], with the default error handling. */
        @JvmStatic
        fun launch(scope: CoroutineScope, view: BleConnectView, deviceState: TwsDeviceState) =
            RequestHelper.launchDefault(scope) { ApplyTwsStateCoroutine(view, deviceState)() }
    }
}
