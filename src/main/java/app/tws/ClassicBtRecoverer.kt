/*
 * Tries to restore the classic Bluetooth audio link of a TWS device when BLE is up but the TWS
 * state has no classic device. tryRecover passes a chain of gates (manual-clear suppression, a
 * 15-second throttle, permission and adapter checks, the TWS link state, and whether a matching
 * classic device is already connected) before launching reconnectClassic on the IO dispatcher.
 * reconnectClassic picks a paired candidate through getBtMacFromSysDevice, asks DeviceHelper to
 * connect audio profiles, then reconciles TWS state, with device reloads before a second
 * reconcile, logging skip, start, success or pending. lastAttemptMillis and pendingJob persist
 * across calls, so each new launch cancels the previous job and restarts the throttle.
 */
package app.tws

import android.text.TextUtils
import app.ble.connect.DeviceHelper
import app.error.RequestHelper
import bluetooth3.BluetoothUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 经典蓝牙残缺恢复：BLE 已连但系统经典蓝牙未连接时，从已配对设备中选出候选并尝试连接音频 profile；无候选则跳过。
 */
internal class ClassicBtRecoverer(
    private val deps: BleManagerDeps3
) {
    /**
     * Set only when a recovery job is launched, so calls that return early do not start the 15 s
     * throttle.
     */
    private var lastAttemptMillis: Long = 0L
    /**
     * Latest launched recovery; it is cancelled before a replacement is launched.
     */
    private var pendingJob: Job? = null
    /**
     * from is only carried into trace logs to tag which caller asked for recovery.
     */
    fun tryRecover(from: String) {
        deps.trace.run {
            val nowMillis = System.currentTimeMillis()
            // suppressUntilMs is compared with epoch milliseconds; while now is before it,
            // recovery is skipped and logged with the earphone BLE MAC, or null when that MAC is
            // empty.
            if (nowMillis < deps.suppressUntilMs.invoke()) {
                val suppressedUntil = deps.twsDevice().earphoneBleMac
                logTrace(
                    "classic_bt_recover",
                    "skip",
                    "tws",
                    suppressedUntil.takeIf { it.length > 0 },
                    "reason" to "suppressed_after_manual_bt_clear",
                    "from" to from
                )
                return
            } else if (nowMillis - lastAttemptMillis < 15000L) {
                return
            } else if (deps.checkBluetoothPermission() && deps.isBluetoothEnabled()) {
                val twsState =  deps.twsDevice()
                // A classic device already on the TWS state means there is nothing to recover.
                if (twsState.btDevice != null) {
                    return
                } else if (!twsState.isEarphoneBleConnected && !twsState.isCaseBleConnected) {
                    return
                } else {
                    deps.trace.run {
                        // If the system already lists a connected classic device that deps
                        // accepts, only a device reload is requested and no reconnect is
                        // attempted.
                        val list = deps.connectedBluetooth()
                        val any =
                            list.any {
                                BluetoothUtils.isClassicDevice(it.bluetoothDevice) &&
                                    deps.isDalsariaDevice(
                                        it.bluetoothDevice
                                    )
                            }
                        if (any) {
                            deps.loadDevices("classic_bt_recover_system_alive")
                            return
                        } else {
                            // The timestamp is stamped before launching, so even a job that later
                            // fails or is cancelled still blocks retries for 15 s.
                            lastAttemptMillis = nowMillis
                            pendingJob?.cancel(null)
                            // twsState is the snapshot taken above; the job reads fresh state only
                            // after the profile connect.
                            pendingJob = RequestHelper.launchWithContext(deps.scope, Dispatchers.IO) {
                                reconnectClassic(from, twsState)
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    private suspend fun reconnectClassic(from: String, twsState: TwsDeviceState) {
        val fromSysDevice = getBtMacFromSysDevice(twsState)

        // Without a paired candidate no connect is attempted, only a skip log.
        if (fromSysDevice == null) {
            val earphoneBleMac = twsState.earphoneBleMac
            deps.trace.logTrace(
                "classic_bt_recover",
                "skip",
                "tws",
                earphoneBleMac.takeIf { it.length > 0 },
                "reason" to "no_paired_candidate",
                "from" to from
            )
            return
        }
        deps.trace.logTrace(
            "classic_bt_recover",
            "start",
            "tws",
            fromSysDevice.mac,
            "from" to from,
            "earphoneBle" to twsState.earphoneBleMac
        )
        DeviceHelper.instance.connectAudioProfiles(
            Utils.getApp(),
            fromSysDevice.bluetoothDevice,
            deps.tag
        )
        // Gives the profile connect 1.5 s before reconciling the current TWS state; a classic
        // device found here ends the job before any reload.
        delay(1500L)
        val reconciled = deps.reconcilePassive(deps.twsDevice())
        if (reconciled.btDevice != null) {
            deps.trace.logTrace(
                "classic_bt_recover",
                "success",
                "tws",
                reconciled.btMac,
                "from" to from,
                "phase" to "reconcile_after_profile_connect"
            )
            return
        }

        // Second chance: two device reloads 1.5 s apart, then one more reconcile; a still-missing
        // classic device is logged as pending and this job does not retry.
        deps.loadDevices("classic_bt_recover_poll")
        delay(1500L)
        deps.loadDevices("classic_bt_recover_poll2")
        val reconciledAfterLoad = deps.reconcilePassive(deps.twsDevice())
        if (reconciledAfterLoad.btDevice != null) {
            deps.trace.logTrace(
                "classic_bt_recover",
                "success",
                "tws",
                reconciledAfterLoad.btMac,
                "from" to from,
                "phase" to "reconcile_after_load_devices"
            )
        } else {
            deps.trace.logTrace(
                "classic_bt_recover",
                "pending",
                "tws",
                fromSysDevice.mac,
                "from" to from,
                "reason" to "profile_connect_no_system_classic_yet"
            )
        }
    }

    // Picks the paired device matching the last classic MAC, then the earphone BLE MAC, then the only paired device.
    private fun getBtMacFromSysDevice(twsState: TwsDeviceState): DevicesInfoBean? {
        var sysDevice: DevicesInfoBean? = null
        // MACs are upper-cased on both sides, so case differences between the cache and the paired
        // list do not cause a miss.
        val lastClassic = ServiceHub.cacheInterface.lastBtMac
        if (!TextUtils.isEmpty(lastClassic)) {
            val target = lastClassic.uppercase()
            // A null paired list leaves sysDevice null and falls through to the next rule.
            sysDevice = deps.findPairedDalsariaDevices()?.firstOrNull {
                TextUtils.equals(it.mac.uppercase(), target)
            }
        }
        if (sysDevice == null) {
            val bleMac = twsState.earphoneBleMac
            if (!TextUtils.isEmpty(bleMac)) {
                val target = bleMac.uppercase()
                sysDevice = deps.findPairedDalsariaDevices()?.firstOrNull {
                    // Each paired MAC is mapped to its earphone BLE MAC; a conversion that throws
                    // counts as no match for that device instead of aborting the search.
                    runCatching {
                        TextUtils.equals(
                            BluetoothDataUtil.getEarphoneBleMacAddress(it.mac).uppercase(),
                            target
                        )
                    }.getOrDefault(false)
                }
            }
        }
        if (sysDevice == null) {
            val list = deps.findPairedDalsariaDevices().orEmpty()
            // With no MAC match, the sole paired device is used; zero, or two or more, paired
            // devices give null.
            sysDevice = list.takeIf { it.size == 1 }?.get(0)
        }
        return sysDevice
    }


}
