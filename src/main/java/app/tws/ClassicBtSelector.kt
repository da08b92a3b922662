package app.tws

import com.galtavo.entity.devices.DevicesInfoBean
import device.BtDeviceFounder
import kotlinx.coroutines.CoroutineScope
import link.ClassicBtSource

/**
 * Tells whether a device is a classic (BR/EDR) one; a check that throws counts as not classic.
 */
class ClassicBtProbe(val scope: CoroutineScope, val tracer: BleEventTracer) {
    fun isClassic(bean: DevicesInfoBean): Boolean =
        bean.type == 1 || runCatching { BtDeviceFounder.isTwsDeviceType(bean.bluetoothDevice) }.getOrDefault(false)
}

/**
 * Picks the classic device to adopt: the first TWS candidate that is classic, else the first TWS
 * candidate; null when none passes.
 */
class ClassicBtSelector(val probe: ClassicBtProbe) {
    fun select(list: List<DevicesInfoBean>): DevicesInfoBean? {
        val candidates = list.filter { BleController.isTwsDevice(it.bluetoothDevice) }
        return candidates.firstOrNull { probe.isClassic(it) } ?: candidates.firstOrNull()
    }
}

/**
 * The system's connected classic devices with the selector that picks one of them.
 */
class ClassicBtPicker(val source: ClassicBtSource, val selector: ClassicBtSelector) {
    fun pick(list: List<DevicesInfoBean>): DevicesInfoBean? = selector.select(list)
}
