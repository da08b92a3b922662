/*
 * Asks the presenter for the BLE permission and, only when that returns true, runs
 * RepairDevicesLambda on Main, suspending until it finishes.
 */
package app.devicelist

import com.galtavo.transaient.ui.device.list.DeviceListActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun blePermissionCoroutine(activity: DeviceListActivity) {
    if (activity.presenter.requestBlePermission(activity))
        withContext(Dispatchers.Main, RepairDevicesLambda(activity, null) as suspend CoroutineScope.() -> Unit)
}
