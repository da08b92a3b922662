/*
 * Runs a Bluetooth discovery that mixes BLE scanning and classic discovery, keeps only matching
 * devices, and hands each new device address once to a Flow collector. A match is a BLE
 * advertisement with bytes 0x42 and 0x44 at offsets 5 and 6, or a classic device whose name
 * contains "Dalsaria". startScan checks the throttle limits and resets the shared flags at call
 * time. The returned flow's body then starts the scanners, which push results into an unlimited
 * channel, and emits them until something closes it. In BOTH mode the flags isBleScanFinished and
 * isClassicScanFinished decide the end: whichever side finishes second closes the channel and
 * fully stops. scanStateFlow moves STARTING → SCANNING → COMPLETED or FAILED, and back to IDLE on
 * reset or release.
 */
package com.galtavo.transaient.funs.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Handler
import android.util.Log

import com.galtavo.string.R
import com.galtavo.transaient.TranslateExt

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch

class BleScan(val context: Context) {

    private val bluetoothAdapter: BluetoothAdapter? by lazy { BluetoothAdapter.getDefaultAdapter() }
    private val bluetoothLeScanner: BluetoothLeScanner? by lazy { bluetoothAdapter?.bluetoothLeScanner }
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the timeout and
     * count-reset runnables run on that thread.
     */
    private var scanHandler: Handler = Handler()
    private var scanCallback: ScanCallback? = null
    private var classicScanReceiver: BroadcastReceiver? = null
    private var activeResultChannel: Channel<BleDeviceInfo>? = null
    private var currentScanType: ScanType = ScanType.BOTH
    private var isBleScanFinished = false
    private var isClassicScanFinished = false
    private var lastScanTime = 0L
    private var isScanning = false
    /**
     * Counts accepted-or-over-limit start attempts; stopRunnable sets it back to zero 30 s after a
     * full stop.
     */
    private val scanCount = AtomicInteger(0)
    private val SCAN_INTERVAL_LIMIT = 6000
    private val SCAN_COUNT_LIMIT = 5

    /**
     * Shared by both result processors to drop repeat addresses; cleared at the start of each
     * scan, so the getters below reflect only the latest scan.
     */
    private val _dalsariaBleDevices = mutableListOf<BleDeviceInfo>()
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    private val _scanStateFlow = MutableStateFlow(ScanState.IDLE)
    val scanStateFlow: StateFlow<ScanState> = _scanStateFlow.asStateFlow()

    // 主扫描函数
    @SuppressLint("MissingPermission")
    fun startScan(
        scanType: ScanType = ScanType.BOTH,
        timeout: Long = 10000,
        scanMode: Int = ScanSettings.SCAN_MODE_LOW_LATENCY
    ): Flow<BleDeviceInfo> {
        // Rejected calls return an empty flow that completes at once, without touching any state.
        if (!checkScanConditions()) return flowOf()

        // 初始化扫描状态
        initializeScan(scanType)

        // 配置扫描
        val filters = configureScanFilters()
        val settings = configureScanSettings(scanMode)

        // The body runs only when collected. Callers must collect it, or call stopScan or
        // resetState, because isScanning was already set and blocks later starts.
        return kotlinx.coroutines.flow.flow {
            val resultChannel = Channel<BleDeviceInfo>(Channel.UNLIMITED)
            // Kept so release can close a channel that a collector is still suspended on.
            activeResultChannel = resultChannel

            // 创建超时任务
            val timeoutRunnable = createTimeoutRunnable(scanType, resultChannel, timeout)

            // 启动相应的扫描
            when (scanType) {
                ScanType.BLE, ScanType.BOTH -> startBleScan(scanType, filters, settings, resultChannel)
                ScanType.CLASSIC -> {}
            }

            when (scanType) {
                ScanType.CLASSIC, ScanType.BOTH -> startClassicScan(scanType, resultChannel)
                ScanType.BLE -> {}
            }

            // Set only after both scanners were started, so STARTING covers the setup window.
            _scanStateFlow.value = ScanState.SCANNING

            // 启动超时
            scanHandler.postDelayed(timeoutRunnable, timeout)

            // 处理结果
            try {
                // Ends when the timeout, discovery-finished or failure handler closes the channel.
                // The finally then drops the pending timeout, and a second close is harmless.
                for (device in resultChannel) {
                    emit(device)
                }
            } finally {
                scanHandler.removeCallbacks(timeoutRunnable)
                resultChannel.close()
            }
        }.onCompletion {
            // 流收集完成或取消时自动停止扫描
            stopScan()
        }
    }

    // 重启扫描并查找指定设备
    @SuppressLint("MissingPermission")
    fun restartScanForReconnection(
        targetAddress: String,
        scanType: ScanType = ScanType.BOTH,
        timeout: Long = 5000 // 5秒超时用于重连
    ): Flow<BleDeviceInfo?> {
        // Emits at most one device and nothing if none matches in time or startScan was throttled.
        return kotlinx.coroutines.flow.flow {
            // 启动扫描
            startScan(scanType = scanType, timeout = timeout, scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY)
                .firstOrNull { it.device.address.equals(targetAddress, ignoreCase = true) }
                ?.let { deviceInfo ->
                    emit(deviceInfo) // 找到目标设备
                    // By the time firstOrNull returns, onCompletion's stopScan has already run,
                    // and in BOTH mode it only stopped BLE while discovery went on. Marking
                    // classic as finished makes this stopScan take the full-stop path, which
                    // unregisters the receiver and clears isScanning.
                    isClassicScanFinished = true
                    stopScan() // 找到后停止扫描
                }
        }
    }

    // 检查扫描条件
    private fun checkScanConditions(): Boolean {
        // Checks run from cheapest to costliest. The counter increments only after the other
        // checks pass. Example: a start at t=0 makes a call at t=5000 fail, since 5000 < 6000; the
        // sixth passing call within one 30 s window gets 6 > 5 and fails.
        if (isScanning || bluetoothLeScanner == null) return false

        // 检查时间间隔
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastScanTime < SCAN_INTERVAL_LIMIT) {
            return false
        }

        if (!isBleSupported(context)) return false

        // 检查扫描次数
        if (scanCount.incrementAndGet() > SCAN_COUNT_LIMIT) return false

        return true
    }

    // 初始化扫描
    private fun initializeScan(scanType: ScanType) {
        // The 6000 ms interval is measured from this accepted start, not from when the scan ended.
        lastScanTime = System.currentTimeMillis()
        _dalsariaBleDevices.clear()
        isScanning = true
        currentScanType = scanType
        isBleScanFinished = false
        isClassicScanFinished = false // 重置状态
        _scanStateFlow.value = ScanState.STARTING
    }

    // 配置扫描过滤器
    private fun configureScanFilters(): List<ScanFilter> {
        // A single empty filter matches every advertisement; the actual selection happens in
        // processScanResult.
        return listOf(
            ScanFilter.Builder()
                .build()
        )
    }

    // 配置扫描设置
    private fun configureScanSettings(scanMode: Int): ScanSettings {
        return ScanSettings.Builder()
            .setScanMode(scanMode)
            .setReportDelay(0)
            .build()
    }

    // 创建超时任务
    private fun createTimeoutRunnable(
        scanType: ScanType,
        resultChannel: Channel<BleDeviceInfo>,
        timeout: Long
    ): Runnable {
        return Runnable {
            isBleScanFinished = true

            // In BOTH mode with discovery still running, only BLE stops and the channel stays
            // open. The later ACTION_DISCOVERY_FINISHED sees isBleScanFinished and closes it.
            if (scanType == ScanType.BOTH && !isClassicScanFinished) {
                stopBleScan()
            } else {
                stopScan()
                resultChannel.close()
            }
        }
    }

    // 启动BLE扫描
    @SuppressLint("MissingPermission")
    private fun startBleScan(
        scanType: ScanType,
        filters: List<ScanFilter>,
        settings: ScanSettings,
        resultChannel: Channel<BleDeviceInfo>
    ) {
        scanCallback = object : ScanCallback() {

            override fun onScanResult(callbackType: Int, result: ScanResult) {
                super.onScanResult(callbackType, result)
                // trySend on an UNLIMITED channel succeeds while it is open; results arriving
                // after close are dropped.
                processScanResult(result)?.let { resultChannel.trySend(it) }
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                super.onBatchScanResults(results)
                results?.forEach { result ->
                    processScanResult(result)?.let { resultChannel.trySend(it) }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                handleBleScanFailed(errorCode, resultChannel)
            }
        }

        bluetoothLeScanner?.startScan(filters, settings, scanCallback)
    }

    // 启动经典蓝牙扫描
    @SuppressLint("MissingPermission")
    private fun startClassicScan(
        scanType: ScanType,
        resultChannel: Channel<BleDeviceInfo>
    ) {
        // onReceive runs on the main thread by default, the same thread as the Handler runnables
        // when constructed there.
        classicScanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                        device?.let {
                            processClassicBluetoothDevice(it)?.let { deviceInfo ->
                                resultChannel.trySend(deviceInfo)
                            }
                        }
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        // The branch chosen depends on the mode and on whether BLE already failed.
                        // Under FAILED, stopScan now finds both sides finished and does the full
                        // stop, keeping FAILED.
                        isClassicScanFinished = true

                        // 经典蓝牙扫描完成后的处理
                        if (scanType == ScanType.CLASSIC && _scanStateFlow.value != ScanState.FAILED) {
                            // 只有经典扫描，完成后立即完成
                            _scanStateFlow.value = ScanState.COMPLETED
                            resultChannel.close()
                            stopScan()
                        } else if (scanType == ScanType.BOTH && _scanStateFlow.value != ScanState.FAILED) {
                            // 两者都扫描，需要等待BLE扫描完成
                            if (isBleScanFinished) {
                                // BLE扫描也已完成，可以真正结束
                                _scanStateFlow.value = ScanState.COMPLETED
                                resultChannel.close()
                                stopScan()
                            }
                        } else if (_scanStateFlow.value == ScanState.FAILED) {
                            stopScan()
                        }
                    }
                }
            }
        }

        // 注册广播接收器
        val intentFilter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }

        // The receiver is registered before startDiscovery so the first broadcasts are not missed.
        context.registerReceiver(classicScanReceiver, intentFilter)
        bluetoothAdapter?.startDiscovery()
    }

    /**
     * Both result processors are synchronized on this instance. This keeps the check-then-add on
     * _dalsariaBleDevices atomic between BLE callbacks and classic broadcasts.
     */
    @SuppressLint("MissingPermission")
    @Synchronized
    private fun processClassicBluetoothDevice(device: BluetoothDevice): BleDeviceInfo? {

        // A null name never matches. Dedup is by address across both paths, so a device first seen
        // over BLE is not emitted again as CLASSIC, and the reverse also holds.
        if (device.name?.contains("Dalsaria", ignoreCase = true) == true) {

            val deviceInfo = BleDeviceInfo(
                device,
                BluetoothType.CLASSIC
            )
            if (!_dalsariaBleDevices.any { it.device.address == device.address }) {
                _dalsariaBleDevices.add(deviceInfo)
                return deviceInfo
            }
        }
        return null
    }

    /**
     * The match test and the type test both read the raw scan record by fixed offsets. Each checks
     * the array length before indexing.
     */
    @SuppressLint("MissingPermission")
    @Synchronized
    private fun processScanResult(result: ScanResult?): BleDeviceInfo? {
        if (result == null) return null

        val device = result.device
        if (!isDalsariaBleDevice(result)) return null

        val deviceType = getBleDeviceType(result)
        // Every service UUID is also logged at error level.
        val uuids = result.scanRecord?.serviceUuids?.map {
            Log.e(TAG, "服务UUID: ${it.uuid}")
            it.uuid
        } ?: emptyList()

        val bytes = result.scanRecord?.bytes
        var macStr: String? = null
        if (bytes != null) {
            val hexString = bytes.joinToString(" ") { String.format("%02X", it) }
            // Needs at least 21 bytes so index 20 exists. Bytes 15..20 become six colon-joined hex
            // pairs; for example 0A 1B 2C 3D 4E 5F gives "0A:1B:2C:3D:4E:5F".
            if (bytes.size > 20){
                val sb = StringBuilder()
                for (i in 15..20){
                    if (i > 15) sb.append(":")
                    sb.append(String.format("%02X", bytes[i]))
                }
                macStr = sb.toString()
            }
        }

        val deviceInfo = BleDeviceInfo(
            device,
            BluetoothType.BLE(deviceType, uuids, macStr)
        )

        // The info object is built before the duplicate check, so a repeat still pays for the
        // parsing but returns null.
        if (!_dalsariaBleDevices.any { it.device.address == device.address }) {
            _dalsariaBleDevices.add(deviceInfo)
            return deviceInfo
        }
        return null
    }

    @SuppressLint("MissingPermission")
    private fun stopAllScans() {
        stopBleScan()
        stopClassicScan()
    }

    // 处理BLE扫描失败
    private fun handleBleScanFailed(errorCode: Int, resultChannel: Channel<BleDeviceInfo>) {
        // Maps the platform error code to a translated message; unknown codes get the generic text
        // with the number appended.
        val errorMessage = when (errorCode) {
            ScanCallback.SCAN_FAILED_ALREADY_STARTED -> TranslateExt.getTranslate(R.string.scan_has_started_3b0bb0)
            ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> TranslateExt.getTranslate(R.string.application_registration_failed_8e9486)
            ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> TranslateExt.getTranslate(R.string.device_does_not_support_this_feature_a79a84)
            ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> TranslateExt.getTranslate(R.string.internal_error_7e571f)
            ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> TranslateExt.getTranslate(R.string.insufficient_hardware_resources_fd2cad)
            else -> TranslateExt.getTranslate(R.string.unknown_error_46b99f) + " $errorCode"
        }
        Log.e(TAG, "BLE扫描失败: $errorMessage")

        // The order matters: FAILED is set first so the discovery-finished handler and
        // updateScanCompletionState keep it instead of COMPLETED.
        _scanStateFlow.value = ScanState.FAILED
        isBleScanFinished = true
        resultChannel.close()
        // 扫描失败时也停止扫描
        coroutineScope.launch {
            // Launched on the main dispatcher instead of called inline, so it runs after this
            // callback returns. In BOTH mode with discovery still running, it only stops BLE.
            stopScan()
        }
    }

    // 判断广播数据中是否带有厂商标识 "BD"
    @SuppressLint("MissingPermission")
    private fun isDalsariaBleDevice(result: ScanResult): Boolean {
        val device = result.device
        val scanRecord = result.scanRecord ?: return false

        val bytes = scanRecord.bytes
        // size > 6 guarantees index 6 exists.
        return bytes != null &&
                bytes.size > 6 &&
                bytes[5].toInt() == 0x42 && // B
                bytes[6].toInt() == 0x44    // D
    }

    // 获取BLE设备类型
    @SuppressLint("MissingPermission")
    private fun getBleDeviceType(result: ScanResult): BleDeviceType {
        val device = result.device
        val scanRecord = result.scanRecord ?: run {
            Log.e(TAG, "无法解析设备类型 1")
            return BleDeviceType.UNKNOWN
        }
        val bytes = scanRecord.bytes
        if (bytes != null) {
            // 解析设备类型信息
            if (bytes.size > 11) {
                val byte5 = bytes[5].toInt()
                val byte6 = bytes[6].toInt()
                val fromTO = bytes[11].toInt()

                if (byte5 == 0x42 && byte6 == 0x44) {
                    when (fromTO) {
                        0x02 -> return BleDeviceType.HEADPHONE
                        0x01 -> return BleDeviceType.HEADPHONE
                        0x03 -> return BleDeviceType.CASE
                        else -> Log.e(TAG, "无法解析设备类型 4  fromTO=$fromTO")
                    }
                } else {
                    Log.e(TAG, "无法解析厂商标识  bytes=${scanRecord.bytes}")
                }
            } else {
                Log.e(TAG, "无法解析设备类型 3")
            }
        } else {
            Log.e(TAG, "无法解析设备类型 2")
        }

        return BleDeviceType.UNKNOWN
    }

    // stopScan函数 - 更新就绪状态
    @SuppressLint("MissingPermission")
    fun stopScan() {
        // When called while idle, it only marks both sides finished and may move a stuck STARTING
        // back to IDLE.
        if (!isScanning) {
            // 确保状态重置
            resetScanState()
            return
        }

        // 在停止BLE扫描时记录完成状态
        isBleScanFinished = true

        // 经典蓝牙扫描未完成时只停止BLE扫描，继续等待
        if (currentScanType == ScanType.BOTH && !isClassicScanFinished) {
            // isScanning stays true here; the discovery-finished handler later calls stopScan
            // again to finish.
            stopBleScan()
            return
        }

        stopAllScans()
        // 只有在非失败状态下才就绪
        updateScanCompletionState()

        // Removing first keeps a single pending reset, so each full stop restarts the 30 s window
        // before the counter clears.
        scanHandler.removeCallbacks(stopRunnable)
        // 延迟重置扫描次数
        scanHandler.postDelayed(stopRunnable, 30000)
    }

    // 统计信息
    fun getDalsariaBleDevices(): List<BleDeviceInfo> = _dalsariaBleDevices.toList()
    /**
     * Only BLE entries carry a device type; CLASSIC entries never appear in the headphone or case
     * lists.
     */
    fun getHeadphoneDevices(): List<BleDeviceInfo> =
        _dalsariaBleDevices.filter { (it.deviceType as? BluetoothType.BLE)?.mBleDeviceType == BleDeviceType.HEADPHONE }
    fun getCaseDevices(): List<BleDeviceInfo> =
        _dalsariaBleDevices.filter { (it.deviceType as? BluetoothType.BLE)?.mBleDeviceType == BleDeviceType.CASE }

    fun getCurrentScanState(): ScanState = _scanStateFlow.value

    // 释放资源
    fun release() {
        // The order matters: stop scanning, then drop every pending runnable (including the count
        // reset), then close the channel to wake any collector. Cancelling the scope drops any
        // queued failure stopScan. The receiver may still be registered when BOTH mode returned
        // early, hence the explicit unregister.
        stopScan()
        scanHandler.removeCallbacksAndMessages(null)
        activeResultChannel?.close()
        coroutineScope.cancel()

        // 确保注销广播接收器
        classicScanReceiver?.let {
            try {
                context.unregisterReceiver(it)
                classicScanReceiver = null
            } catch (e: Exception) {
                Log.e(TAG, "释放资源时注销广播接收器出错: ${e.message}")
            }
        }

        _scanStateFlow.value = ScanState.IDLE
    }

    // 停止扫描并回到空闲状态
    fun resetState() {
        // IDLE is forced even when stopScan left COMPLETED or FAILED.
        stopScan()
        _scanStateFlow.value = ScanState.IDLE
    }

    private val stopRunnable = Runnable {
        scanCount.set(0)
    }

    fun isBleSupported(context: Context): Boolean {
        // Both conditions are required: LE hardware support and an adapter that is currently
        // enabled.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
                context.getSystemService(BluetoothManager::class.java)?.adapter?.isEnabled == true
    }

    private fun stopBleScan() {
        // The null check makes repeat calls a no-op.
        scanCallback?.let { callback ->
            bluetoothLeScanner?.stopScan(callback)
            scanCallback = null
        }
    }

    private fun stopClassicScan() {
        // cancelDiscovery runs only after a successful unregister; if unregistering throws, the
        // receiver reference is kept.
        classicScanReceiver?.let { receiver ->
            try {
                context.unregisterReceiver(receiver)
                classicScanReceiver = null
                bluetoothAdapter?.cancelDiscovery()
            } catch (e: Exception) {
                Log.e(TAG, "取消经典蓝牙扫描时出错: ${e.message}")
            }
        }
    }


    // 更新扫描完成状态的方法
    private fun updateScanCompletionState() {
        // Clearing isScanning is what lets checkScanConditions accept the next start, subject to
        // the interval and count limits.
        isScanning = false
        // 只有不在失败状态时才设置为完成
        if (_scanStateFlow.value != ScanState.FAILED) {
            _scanStateFlow.value = ScanState.COMPLETED
        }
    }

    // 重置扫描状态的方法
    private fun resetScanState() {
        isBleScanFinished = true
        isClassicScanFinished = true
        // 如果没有正在进行的扫描，重置状态
        if (scanCallback == null && classicScanReceiver == null && _scanStateFlow.value == ScanState.STARTING) {
            _scanStateFlow.value = ScanState.IDLE
        }
    }

    /**
     * 根据设备地址获取设备信息
     * @param deviceAddress 设备地址
     * @return 找到的设备信息，未找到则返回null
     */
    fun getDeviceInfo(deviceAddress: String): BleDeviceInfo? {
        // The address must match exactly, including case, unlike the case-insensitive match in
        // restartScanForReconnection.
        return _dalsariaBleDevices.find { it.device.address == deviceAddress }
    }

    /**
     * 根据设备地址获取设备类型
     * @param deviceAddress 设备地址
     * @return 设备的BluetoothType类型，未找到则返回null
     */
    fun getDeviceType(deviceAddress: String): BluetoothType? {
        return getDeviceInfo(deviceAddress)?.deviceType
    }

    companion object {
        private const val TAG = "BleScan"
    }
}
