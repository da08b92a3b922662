/*
 * Asks for BLE permission from the activity, then either starts a scan or disconnects through
 * BleController.
 */
package app.ble

import android.app.Activity

import app.tws.BleController
import com.zenderex.atmosphere.protocol.IAppInterface

class RequestBlePermissionCoroutine(
    private val activity: Activity,
    private val manager: BleConnectManager
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // Only true starts the scan labelled "startConnectClassic" and "init"; false or null
        // disconnects.
        when (IAppInterface.getInstance().requestBlePermission(activity)) {
            true -> manager.startBleScan("startConnectClassic", "init")
            else -> BleController.disConnect()
        }
    }
}
