package util

import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.TwsDeviceState

/** The MAC the earbuds' commands go to, and whether that channel is ready. */
class EarphoneTraceContext(val mac: String, val ready: Boolean)

/**
 * The earbuds' command channel: the classic MAC while SPP carries the commands, else the earphone
 * BLE MAC.
 */
fun earphoneTraceContext(state: TwsDeviceState): EarphoneTraceContext {
    val mac = if (state.earphoneSppConnected && state.btMac.isNotBlank()) state.btMac else state.earphoneBleMac
    return EarphoneTraceContext(mac, mac.isNotBlank() && BleTraceLogger.isEarphoneCommandReady(mac))
}
