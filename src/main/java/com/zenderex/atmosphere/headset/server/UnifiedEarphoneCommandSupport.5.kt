package com.zenderex.atmosphere.headset.server

import android.content.Context
import android.os.SystemClock
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.HashCombiner
import wuqi.tool.android.sdk.WuQiSdk
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink
import wuqi.tool.android.sdk.aw01.Aw01CabTarget
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTarget
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor
import wuqi.tool.android.sdk.command.HeadsetBluetoothCommand
import wuqi.tool.android.sdk.command.UnifiedCommandResult

/**
 * Every call either returns the expected snapshot converted to a pack info, or throws
 * ErrorMsgException with code "-1". Callers handle one exception type whether the command failed
 * or answered with the wrong result type.
 */
object UnifiedEarphoneCommandSupport {

    /**
     * Created once when the object initialises and shared by every call below.
     */
    private val aw01Executor: Aw01UnifiedCommandExecutor = WuQiSdk.createAw01UnifiedCommandExecutor()

    suspend fun fetchCabDeviceInfo(
        context: Context,
        warehouseDevice: BluetoothDeviceCompat
    ): CabDevicePackInfo {
        // elapsedRealtime is monotonic, so costMs is unaffected by wall-clock changes. For
        // example, a start of 1000 and an end of 1350 logs costMs=350.
        val startMs = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "fetchCabDeviceInfo start mac=${warehouseDevice.deviceAddress}")
        // The application context is passed so the target does not hold a short-lived context such
        // as an Activity.
        val result = aw01Executor.execute(
            Aw01CabTarget(context.applicationContext, warehouseDevice),
            HeadsetBluetoothCommand.GetCabDeviceInfo
        ).getOrElse { failure ->
            Log.e(
                "UnifiedEarCmd",
                "fetchCabDeviceInfo fail mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs} err=${failure.message}",
                failure
            )
            // When the failure has no message, a fixed text is used so the exception message is
            // never null.
            throw ErrorMsgException("-1", failure.message ?: "unified GetCabDeviceInfo failed").apply {
                // Marks where the error was raised
                source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfo"
            }
        }
        // Any other result type, even a successful one, is treated as an error, because only
        // CabInfoSnapshot can be converted here.
        return when (result) {
            is UnifiedCommandResult.CabInfoSnapshot -> result.toCabDevicePackInfo()
                .also {
                    Log.i(
                        "UnifiedEarCmd",
                        "fetchCabDeviceInfo success mac=${warehouseDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                    )
                }
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfo"
                }
            }
        }
    }

    suspend fun fetchCabDeviceInfoFromLink(context: Context): CabDevicePackInfo {
        val startMs = SystemClock.elapsedRealtime()
        // With no linked cab device, this throws before any command is sent or any start line is
        // logged.
        val linkedDevice = Aw01BluetoothDeviceLink.cab()
            ?: throw ErrorMsgException("-1", "no linked cab BLE device").apply {
                source = "UnifiedEarphoneCommandSupport.fetchCabDeviceInfoFromLink"
            }
        Log.i("UnifiedEarCmd", "fetchCabDeviceInfoFromLink start mac=${linkedDevice.deviceAddress}")
        // Failures raised inside fetchCabDeviceInfo keep that method as their source, not this
        // one. This costMs includes the inner call, so it is always at least the inner costMs.
        return fetchCabDeviceInfo(context, linkedDevice)
            .also {
                Log.i(
                    "UnifiedEarCmd",
                    "fetchCabDeviceInfoFromLink success mac=${linkedDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                )
            }
    }

    suspend fun fetchDeviceInfo(
        context: Context,
        device: BluetoothDeviceCompat
    ): EarphoneDeviceInfoPackInfo {
        val startMs = SystemClock.elapsedRealtime()
        Log.i("UnifiedEarCmd", "fetchDeviceInfo start mac=${device.deviceAddress}")
        // This uses the earphone target, not the cab target, so the command goes to the earphone
        // device.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, device),
            HeadsetBluetoothCommand.GetDeviceInfo
        ).getOrElse { failure ->
            Log.e(
                "UnifiedEarCmd",
                "fetchDeviceInfo fail mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs} err=${failure.message}",
                failure
            )
            throw ErrorMsgException("-1", failure.message ?: "unified GetDeviceInfo failed").apply {
                source = "UnifiedEarphoneCommandSupport.fetchDeviceInfo"
            }
        }
        // Only DeviceInfoSnapshot is accepted. Any other result type ends in ErrorMsgException.
        return when (result) {
            is UnifiedCommandResult.DeviceInfoSnapshot -> result.toEarphoneDeviceInfoPackInfo()
                .also {
                    Log.i(
                        "UnifiedEarCmd",
                        "fetchDeviceInfo success mac=${device.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                    )
                }
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.fetchDeviceInfo"
                }
            }
        }
    }

    suspend fun fetchDeviceInfoFromLink(context: Context): EarphoneDeviceInfoPackInfo {
        val startMs = SystemClock.elapsedRealtime()
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.fetchDeviceInfoFromLink")
        Log.i("UnifiedEarCmd", "fetchDeviceInfoFromLink start mac=${linkedDevice.deviceAddress}")
        // Failures raised in fetchDeviceInfo report fetchDeviceInfo as their source.
        return fetchDeviceInfo(context, linkedDevice)
            .also {
                Log.i(
                    "UnifiedEarCmd",
                    "fetchDeviceInfoFromLink success mac=${linkedDevice.deviceAddress} costMs=${SystemClock.elapsedRealtime() - startMs}"
                )
            }
    }

    suspend fun getAppStateFromLink(context: Context): AppStateValue {
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.getAppStateFromLink")
        // Unlike the fetch methods, this logs neither timing nor failures. Errors reach the caller
        // only through the exception.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, linkedDevice),
            HeadsetBluetoothCommand.GetAppState
        ).getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "getAppState failed").apply {
                source = "UnifiedEarphoneCommandSupport.getAppStateFromLink"
            }
        }
        return when (result) {
            is UnifiedCommandResult.AppStateSnapshot -> result.state
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.getAppStateFromLink"
                }
            }
        }
    }

    suspend fun getBfExtSlot00FromLink(context: Context): EarphoneBfExtSlot00PackInfo {
        val linkedDevice = requireEarphoneLink("UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink")
        // As with getAppStateFromLink, nothing is logged here, and a wrong result type is rejected
        // below.
        val result = aw01Executor.execute(
            Aw01EarphoneTarget(context.applicationContext, linkedDevice),
            HeadsetBluetoothCommand.GetBfExtSlot00
        ).getOrElse { failure ->
            throw ErrorMsgException("-1", failure.message ?: "getBfExtSlot00 failed").apply {
                source = "UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink"
            }
        }
        return when (result) {
            is UnifiedCommandResult.BfExtSlot00Snapshot -> result.info
            else -> {
                val message = HashCombiner.describe(result, "unexpected unified result: ")
                throw ErrorMsgException("-1", message).apply {
                    source = "UnifiedEarphoneCommandSupport.getBfExtSlot00FromLink"
                }
            }
        }
    }

}
