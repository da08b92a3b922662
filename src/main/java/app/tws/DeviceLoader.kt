package app.tws

import android.util.Log
import com.galtavo.entity.devices.DevicesInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import link.BleLinkEvent

class DeviceLoadContext(val scope: CoroutineScope, val mutex: Mutex, val tracer: BleEventTracer) {
    val tag: String = tracer.tag
}

/**
 * Loads the classic devices the system holds connected and hands the best one to the link layer;
 * with none left (or no permission, or Bluetooth off) the classic device is cleared.
 */
class DeviceLoader(val context: DeviceLoadContext) {
    var job: Job? = null

    suspend fun load(reason: String) {
        context.mutex.withLock {
            val state = BleController.requireState()
            if (!BleController.hasBlePermission() || !BleController.isBluetoothEnabled()) {
                clearClassicDevice(reason)
                return
            }
            // One entry per MAC, in the system's order.
            val devices = withContext(Dispatchers.IO) {
                LinkedHashMap<String, DevicesInfoBean>().apply {
                    for (device in BleController.getPendingQueue()) {
                        if (!containsKey(device.mac)) put(device.mac, device)
                    }
                }.values.toList()
            }
            Log.i(context.tag, "loadDevices: $reason found=${devices.size}")
            if (devices.isEmpty()) {
                clearClassicDevice(reason)
                return
            }
            // The audio output device goes first, else the first one.
            val best = devices.firstOrNull { it.isAudioOut } ?: devices[0]
            val current = state.btDevice
            if (current == null || current.mac != best.mac) {
                BleController.postLinkEvent(BleLinkEvent.PeripheralSeen(best))
            } else {
                BleController.linkStateMachine?.refresh(reason)
            }
        }
    }

    private fun clearClassicDevice(reason: String) {
        val state = BleController.requireState()
        if (state.btDevice != null) {
            context.tracer.trace("classic_bt_sync", "success", "tws", state.btMac, "reason" to "no_device_$reason")
            state.disconnectBt()
            BleController.twsStateLiveData.setOrPostValue(state)
        }
    }
}
