package link

import app.tws.BleController
import app.tws.BleEventTracer
import com.galtavo.entity.devices.DevicesInfoBean

/**
 * The classic devices the system holds connected, with the checks that reading them needs.
 */
class ClassicBtSource(val tracer: BleEventTracer) {
    fun hasPermission(): Boolean = BleController.hasBlePermission()

    fun isEnabled(): Boolean = BleController.isBluetoothEnabled()

    fun devices(): List<DevicesInfoBean> = BleController.getPendingQueue()
}
