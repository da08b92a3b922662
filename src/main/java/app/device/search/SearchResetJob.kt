/*
 * Restarts device search: it pauses the search on the main thread, hands a still-connected pair to
 * delayJob, and otherwise drops the pair's cached addresses, refreshes adaptation, disconnects and
 * scans again.
 */
package app.device.search

import app.device.adaptation.AdaptationManager
import androidx.lifecycle.lifecycleScope
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.error.RequestHelper
import app.tws.BleController

suspend fun SearchFragment.resetSearchJob() {
    withContext(Dispatchers.Main, SearchPauseCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    val state = BleController.getTwsState()
    // A connected pair is kept (disConnect unpairs it): the search moves on to the link page.
    if (state.isBtConnected) {
        delayJob()
        return
    }
    ServiceHub.cacheInterface.clearBtMacAndBleMappings(
        state.btMac, state.earphoneBleMac, state.caseBleMac
    )
    AdaptationManager.refresh()
    EarphoneTransportRouter.lastTeardownReason = null
    BleController.disConnect()
    // The two-second wait comes between the disconnect and the new scan, which runs through
    // RequestHelper with an ErrorExceptionHandler on the fragment's lifecycle scope.
    delay(2000)
    RequestHelper.launchWithContext(lifecycleScope, ErrorExceptionHandler(this, 1)) {
        scanJob()
    }
}
