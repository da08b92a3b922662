/*
 * Tears down the current TWS link and routes to the devices manager screen. It clears the cached
 * mappings for the MACs in the current TWS state, refreshes AdaptationManager and clears the last
 * teardown reason. It then disconnects on Main, waits, dismisses the loading dialog, and starts
 * the router with a "from" parameter of SEARCH.
 */
package app.devicelist

import app.device.adaptation.AdaptationManager
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.device.list.DeviceListActivity
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.tws.BleController

suspend fun exitToDevicesManagerCoroutine(activity: DeviceListActivity) {
    val dm = BleController

    val twsState = dm.getTwsState()
    ServiceHub.cacheInterface.clearBtMacAndBleMappings(
        twsState.btMac,
        twsState.earphoneBleMac,
        twsState.caseBleMac
    )

    AdaptationManager.refresh()

    EarphoneTransportRouter.lastTeardownReason = null

    // disConnect runs on Main, then delay suspends for 2000 ms before the dialog is dismissed and
    // navigation starts.
    withContext(Dispatchers.Main) { BleController.disConnect() }
    delay(2000)
    LoadingDialog.dismiss()
    val config = JumpConfig("transaient://com.dalsaria.earphone/devices_manager")
    config.addParameter("from", "SEARCH")
    val builder = LinkBuilder.builder(activity)
    // FinishOnRouterBack is set as the after-go callback before the jump config, and startLauncher
    // receives the builder carrying both.
    val callbackBuilder = builder.setRouterGoAfterCallback(FinishOnRouterBack(activity, 1))
    val launchBuilder = callbackBuilder.setJumpConfig(config)
    ServiceHub.getRouter()
        .startLauncher(launchBuilder)

}
