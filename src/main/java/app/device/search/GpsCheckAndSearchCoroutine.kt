/*
 * Checks that location services are on, sending the user to the location settings screen if not,
 * then collects the device manager's earphone search flow and routes each state to a handler. The
 * caller-owned scanCompleted reference is shared across states: DeviceFound sets it to 1, Error
 * sets it to 2, and ScanFinished reads it to choose between a no-device result, an all-paired
 * result or a still-pairing message. Found devices are added to BleController.pairingController's
 * pending queue, and a single job drains that queue while isPairing is set. A Frequently state
 * waits six seconds, then cancels any running scan and starts a new search.
 */
package app.device.search

import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.clj.fastble.BleManager
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.ConnectionState
import com.zenderex.therouter.router.fragment.ActivityResultRequest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.tws.BleController
import app.ble.connect.runPairingQueue

/**
 * 检查GPS并开始搜索
 */
suspend fun SearchFragment.checkGpsAndSearch(scanCompleted: Ref.IntRef) {
    // 检查GPS是否开启
    if (!LocationManagerCompat.isLocationEnabled(requireActivity().getSystemService(LocationManager::class.java)!!)) {
        Log.e("SearchFragment", "GPS未启用")
        try {
            // Suspends until the settings screen result resumes the continuation; a false result
            // or any exception other than cancellation reports failure with no message and no scan starts.
            val gpsEnabled = suspendCancellableCoroutine<Boolean> { continuation ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                
                // The continuation is handed to GpsSettingResultCallback, so this suspension ends
                // only when that callback resumes it or the coroutine is cancelled.
                ActivityResultRequest(activity as FragmentActivity)
                    .fragment
                    .startForResult(intent, GpsSettingResultCallback(continuation, this@checkGpsAndSearch))
            }
            
            if (!gpsEnabled) {
                onSearchFailed(null)
                return
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the general catch below does not turn a cancelled check
            // into a reported search failure.
            throw e
        } catch (e: Exception) {
            onSearchFailed(null)
            return
        }
    }
    // 使用Flow版本的搜索方法
    val deviceManager = IDeviceManager.get()
    // collect below suspends until this flow completes, so checkGpsAndSearch does not return while
    // the search is still emitting states.
    val searchFlow = deviceManager.searchEarphone(requireActivity(), 1)
    // 监听连接状态
    searchFlow.collect { state ->
        Log.d("SearchFragment", "搜索状态更新: $state")
        // Each state is handled to completion before the next one is taken, so a pending
        // six-second wait delays later states.
        when (state) {
            is ConnectionState.DeviceFound -> {
                handleDeviceFoundState(state, scanCompleted)
            }

            ConnectionState.ScanFinished -> {
                handleScanFinishedState(scanCompleted)
            }

            is ConnectionState.Error -> {
                // The value 2 matches neither branch in handleScanFinishedState, so a ScanFinished
                // after an Error changes nothing on screen.
                scanCompleted.element = 2
                onSearchFailed(state.errorMessage)
            }

            is ConnectionState.Frequently -> {
                handleFrequentlyState()
            }
        }
    }
}

/**
 * 处理设备发现状态
 */
private suspend fun SearchFragment.handleDeviceFoundState(
    state: ConnectionState.DeviceFound, 
    scanCompleted: Ref.IntRef
) {
    // Recording 1 makes a later ScanFinished check the pairing queue instead of reporting that
    // nothing was found.
    scanCompleted.element = 1
    val device = state.device
    val deviceName = device.deviceNameRaw
    val deviceAddress = device.deviceAddress
    Log.d("SearchFragment", "搜索到设备: $deviceName ($deviceAddress)")
    saveDeviceState(deviceName, deviceAddress)
    // withContext suspends until the pairing UI step finishes on the main thread, and only then is
    // the device queued.
    withContext(Dispatchers.Main, StartPairingCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    
    // 使用配对队列处理设备配对
    val pairingManager = BleController.pairingController
    val address = device.deviceAddress
    // Only addresses absent from seenDevices are queued; this function adds to pendingDevices but
    // never to seenDevices itself.
    if (!pairingManager.seenDevices.contains(address)) {
        val queue = pairingManager.pendingDevices
        queue.add(device)
        android.util.Log.d("BleConnectConnect", "设备已加入配对队列: ${device.deviceNameRaw} ($address)")
        // isPairing is set before the launch so a second found device does not start a second
        // queue runner; the job runs in the app scope, not the fragment's.
        if (!pairingManager.isPairing && queue.isNotEmpty()) {
            pairingManager.isPairing = true
            pairingManager.pairingJob = ServiceHub.appScope.launch(Dispatchers.Main) {
                pairingManager.runPairingQueue()
            }
        }
    } else {
        android.util.Log.d("BleConnectConnect", "设备正在配对中，跳过: ${device.deviceNameRaw} ($address)")
    }
}

/**
 * 处理频繁操作状态
 */
private suspend fun SearchFragment.handleFrequentlyState() {
    // Backs off for six seconds, then cancels and restarts the search.
    delay(6000)
    restartSearch()
}

/**
 * 处理扫描完成状态
 */
private suspend fun SearchFragment.handleScanFinishedState(scanCompleted: Ref.IntRef) {
    // Example: with no device found the value is 0 and the search-finished result is shown; after
    // a DeviceFound it is 1 and the outcome depends on both pairing collections being empty.
    when (scanCompleted.element) {
        0 -> {
            withContext(Dispatchers.Main, SearchFinishedCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        }
        1 -> {
            val pairingManager = BleController.pairingController
            if (pairingManager.pendingDevices.isEmpty() && pairingManager.seenDevices.isEmpty()) {
                // 所有设备配对完成
                withContext(Dispatchers.Main, SearchFinishedCoroutine2(this, null) as suspend CoroutineScope.() -> Unit)
                // Reset to 0 so a later ScanFinished with no new device takes the nothing-found
                // branch.
                scanCompleted.element = 0
            } else {
                // 还有设备在配对中
                withContext(Dispatchers.Main, PairingInProgressCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}

/**
 * 重新开启搜索
 */
private suspend fun SearchFragment.restartSearch() {
    try {
        // A failure to cancel the scan is ignored so the new search still starts.
        BleManager.getInstance().cancelScan()
    } catch (e: Exception) {
    }
    startSearch()
}
