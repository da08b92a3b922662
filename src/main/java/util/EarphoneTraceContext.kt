package util

import app.reflect.CompatUtils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub

/** The MAC the earbuds' commands go to, and whether that channel is ready. */
class EarphoneTraceContext(val mac: String, val ready: Boolean)

/**
 * The earbuds' command channel: the classic MAC while SPP carries the commands, else the earphone
 * BLE MAC. An unknown earphone BLE MAC is looked up through the classic MAC (the state's, or the
 * one cached for the reported BLE MAC): the cached BLE data first, then the MAC derived from it.
 */
fun earphoneTraceContext(state: TwsDeviceState): EarphoneTraceContext {
    val mac = if (state.earphoneSppConnected && state.btMac.isNotBlank()) state.btMac else earphoneBleMacOf(state)
    return EarphoneTraceContext(mac, mac.isNotBlank() && BleTraceLogger.isEarphoneCommandReady(mac))
}

private fun earphoneBleMacOf(state: TwsDeviceState): String {
    val reported = state.earphoneBleMac
    if (CompatUtils.isValidMac(reported)) {
        return reported
    }
    val btMac = state.btMac.ifBlank { ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(reported) }
    if (btMac.isBlank()) {
        return reported
    }
    val cached = ServiceHub.getCacheInterface().getBleData(btMac)?.first ?: ""
    if (CompatUtils.isValidMac(cached)) {
        return cached
    }
    return runCatching { BluetoothDataUtil.getEarphoneBleMacAddress(btMac) }.getOrDefault("")
}
