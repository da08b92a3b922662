/*
 * Cancels any pending connect job and clears DeviceManager's reference to it, then has the
 * earphone service disconnect its SPP command channel.
 */
package app.tws

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager

internal object SppDisconnectAction : Function0<Unit> {
    override fun invoke() {
        val connectJob = DeviceManager.connectJob
        if (connectJob != null) {
            connectJob.cancel(null)
        }
        DeviceManager.connectJob = null
        BluetoothServiceManager.Companion.getInstance().earphoneService
            .disconnectSppCommandChannel()
    }
}
