/*
 * Handles a callback value for the device list page, with the action chosen by the mode fixed at
 * construction.
 */
package app.devicelist

import com.galtavo.string.R
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.device.list.DeviceListActivity
import com.zenderex.loading.dialog.LoadingDialog
import app.reflect.CompatUtils
import app.error.RequestHelper
import app.loadstate.LoadingDefault
import app.lifecycle.LifecycleScopes
import loading.LoadingStyle

internal class DeviceListBluetoothLambda(
    private val activity: DeviceListActivity,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            // Mode 0 ignores p1 and reloads the page after showing the default loading state.
            0 -> {
                // The page shows loading again before the reload.
                activity.showLoading(LoadingDefault.INSTANCE)
                activity.loadData()
            }
            else -> {
                // Other modes read p1 as a Boolean; on true they show a loading dialog with a
                // message, then launch exitToDevicesManagerCoroutine in the activity's lifecycle
                // scope, which later calls LoadingDialog.dismiss. On false nothing happens.
                if (p1 as Boolean) {
                    val dialog = LoadingDialog.create(activity, LoadingStyle.DEFAULT)
                    (dialog.dialog as BaseLoadingDialog).setMessage(CompatUtils.getString(R.string.bluetooth_not_turned_on_09f2fb))
                    dialog.show()
                    RequestHelper.launchDefault(LifecycleScopes.scopeOf(activity)) {
                        exitToDevicesManagerCoroutine(activity)
                    }
                }
            }
        }
    }
}
