package com.zenderex.atmosphere.headset

import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.ann.SceneType

/** Whether the earbuds can take the commands that prepare a recording scene. */
sealed class EarphoneReadiness

object EarphoneReadinessReady : EarphoneReadiness()

/** [reason] names the first missing link: the classic link, the earbuds' command link (SPP or BLE), or their command channel. */
data class EarphoneReadinessNotReady(
    val reason: String,
    val bt: Boolean,
    val earBle: Boolean,
    val cmdPass: Boolean,
    val mac: String,
) : EarphoneReadiness()

object EarphonePrepareReadiness {
    /** Reads the earbuds' links as [IDeviceManager] holds them now; [scene] and [caller] are the asking step's. */
    fun check(scene: SceneType, caller: String): EarphoneReadiness {
        val tws = IDeviceManager.get().getTwsInfo()
        val mac = tws.earphoneBleMac
        val bt = tws.isBtConnected
        // The earbuds' command link, SPP or their BLE, as HeadsetCommandReadyGate counts it: SPP earbuds keep their BLE shut.
        val earBle = tws.hasEarphoneCommandLink()
        val cmdPass = mac.isNotBlank() && BleTraceLogger.isEarphoneCommandReady(mac)
        val reason = when {
            !bt -> "bt_not_connected"
            !earBle -> "earphone_ble_not_connected"
            !cmdPass -> "earphone_command_not_ready"
            else -> return EarphoneReadinessReady
        }
        return EarphoneReadinessNotReady(reason, bt, earBle, cmdPass, mac)
    }
}
