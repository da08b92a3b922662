/*
 * Reads activity.scanning for modes 0 and 1; any other mode calls activity.loadData() and returns
 * its result.
 */
package app.devicelist

import com.galtavo.transaient.ui.device.list.DeviceListActivity

internal class DeviceListStateLambda(
    private val activity: DeviceListActivity,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0, 1 -> activity.scanning
            else -> activity.loadData()
        }
    }
}
