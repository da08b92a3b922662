/*
 * Shared fan-out for device state events: it implements the delegate interface itself and forwards
 * each connect or ready change to all registered delegates in the order they were added.
 */
package wuqi.tool.android.all.bluetooth.device

object DeviceStateChangeInstance : IDeviceStateChangeDelegate {
    private val delegates = mutableListOf<IDeviceStateChangeDelegate>()

    fun addDelegate(delegate: IDeviceStateChangeDelegate) {
        // Duplicates are not filtered, so a delegate added twice is notified twice and needs two
        // removals.
        delegates.add(delegate)
    }

    fun clear() {
        delegates.clear()
    }

    override fun onConnectStateChange() {
        delegates.forEach { it.onConnectStateChange() }
    }

    override fun onReadyStateChange() {
        delegates.forEach { it.onReadyStateChange() }
    }

    fun removeDelegate(delegate: IDeviceStateChangeDelegate) {
        delegates.remove(delegate)
    }
}
