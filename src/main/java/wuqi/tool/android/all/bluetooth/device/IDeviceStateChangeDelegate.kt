/*
 * Both callbacks default to no-ops, so listeners override only the change they care about.
 */
package wuqi.tool.android.all.bluetooth.device

interface IDeviceStateChangeDelegate {
    fun onConnectStateChange() {}
    fun onReadyStateChange() {}
}
