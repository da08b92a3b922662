/*
 * Pairs and connects earphones over classic Bluetooth binding and over BLE through the FastBle
 * singleton, running two separate pipelines. In the pairing pipeline, addDeviceToPairingQueue
 * feeds a single Main-thread worker that binds each device with boundDevice and confirms it with
 * checkConnect, stopping at the first success. In the connection pipeline, tryConnectEarphoneBle
 * starts connectEarphone, which lets one MAC at a time hold currentConnectingMac. Other requests
 * wait in connectQueue until processNextConnectRequest takes them. An app foreground/background
 * listener defers requests while the app is in the background and resumes them on return, and
 * iniIBleController must be called before startConnectClassic.
 */
package com.galtavo.transaient.funs.ble

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.clj.fastble.BleManager as FastBleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import bluetooth3.BluetoothUtils
import com.galtavo.transaient.funs.ble.BleController.Companion.isBleConnected
import com.galtavo.transaient.funs.ble.BleController.Companion.isConnected
import com.galtavo.transaient.funs.ble.BleController.Companion.toDevicesInfoBean
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.ui.device.manager.fragment.ConnectionRetryManager
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.ConnectionState
import com.zenderex.atmosphere.headset.server.toBluetoothDeviceCompat
import java.util.ArrayDeque
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BleConnect : IBleConnect {

    /**
     * MAC of the device the BLE pipeline is working on; null means idle. It is claimed by
     * compareAndSet in connectEarphone and reset to null when an attempt ends or when the app goes
     * to the background.
     */
    private val currentConnectingMac = AtomicReference<String?>(null)

    /**
     * Each MAC is added only after a contains check, so it appears at most once; entries are taken
     * one at a time by processNextConnectRequest and by onForeground.
     */
    private val connectQueue = ConcurrentLinkedQueue<String>() //当连接请求过来时先放队列里面。
    /**
     * Holds the one registered listener; registerAppStatusListener creates it only while this is
     * null, and unregisterAppStatusListener sets it back to null so a later attempt can register
     * again.
     */
    private var appStatusListener: Utils.OnAppStatusChangedListener? = null

    companion object {
        private const val MAX_STATUS_CHECK_RETRIES = 10
        private const val INITIAL_CHECK_DELAY = 5000L
        private const val RETRY_DELAY_INCREMENT = 3000L
        private const val TAG = "BleConnectConnect"

        private const val CASE_BLE_UUID = "0000FF12-0000-1000-8000-00805F9B34FB"
        private const val EARPHONE_BLE_UUID = "00007033-0000-1000-8000-00805F9B34FB"

    }
    /**
     * Log prefix read by the GATT and scan callbacks; connectEarphone overwrites it once an
     * attempt claims currentConnectingMac.
     */
    private var prefixTag = "尝试连接"
    /**
     * Read by startConnectClassic, so it must be set through iniIBleController first, otherwise
     * the lateinit access throws.
     */
    internal lateinit var mIBleController: IBleController

    /**
     * Shared by every boundDevices call; stopPairingQueue resets it.
     */
    private val connectionRetryManager = ConnectionRetryManager()

    init {
        FastBleManager.getInstance().init(Utils.getApp())
        FastBleManager.getInstance().apply {
            // Configured once per instance: one automatic reconnect after 5 s, writes split into
            // 20-byte chunks, 15 s connect timeout and 5 s operation timeout.
            enableLog(true)
                .setReConnectCount(1, 5 * 1000)
                .setSplitWriteNum(20)
                .setConnectOverTime(15 * 1000)
                .setOperateTimeout(5 * 1000)
        }
    }

    override fun iniIBleController(mIBleController: IBleController) {
        this.mIBleController = mIBleController
    }


    /**
     * Devices waiting to be bound; together with pairingDevices, isProcessingQueue and
     * mPairingQueue, it is changed by the worker that processPairingQueue launches on
     * Dispatchers.Main.
     */
    private val pairingQueue = ArrayDeque<BluetoothDeviceCompat>()
    private val pairingDevices = mutableSetOf<String>()
    private var isProcessingQueue = false
    private var mPairingQueue: Job? = null
    /**
     * A device is accepted only if its address is neither being bound nor already waiting, so each
     * address is held at most once across both collections; processPairingQueue then returns at
     * once if a worker is already running.
     */
    override fun addDeviceToPairingQueue(device: BluetoothDeviceCompat) {
        if (!pairingDevices.contains(device.deviceAddress) &&
            pairingQueue.none { it.deviceAddress == device.deviceAddress }) {
            pairingQueue.add(device)
            processPairingQueue()
        }
    }

    /**
     * Returns false without Bluetooth permission. collectLatest suspends until the bindEarphone
     * flow ends, so the await below runs afterwards and yields the first terminal state:
     * BoundSuccess gives true and Error gives false, while later completions are ignored and other
     * states change nothing.
     */
    private suspend fun boundDevice(deviceCompat: BluetoothDeviceCompat): Boolean {
        Log.e(TAG, "开始配对设备: ${deviceCompat.deviceName} ${deviceCompat.deviceAddress}")
        if (!BleManager.checkBluetoothPermission()) {
            return false
        }

        val result = CompletableDeferred<Boolean>()
        val deviceManager = IDeviceManager.get()
        deviceManager.bindEarphone(Utils.getApp(), deviceCompat)
            .collectLatest { state ->
                when (state) {
                    is ConnectionState.BoundSuccess -> {
                        result.complete(true)
                    }
                    is ConnectionState.Error -> {
                        result.complete(false)
                    }
                    else -> {
                    }
                }
            }
        // If the coroutine is cancelled, for example by stopPairingQueue, the
        // CancellationException is caught here and reported as false.
        return try {
            result.await()
        } catch (e: Exception) {
            Log.e(TAG, "设备配对异常: ${e.message}", e)
            false
        }
    }


    /**
     * Returns true only when permission is granted, the bind succeeded and the device reports
     * connected, and only then is the device registered in BleManager. For example, a successful
     * bind whose device is not yet connected returns false and registers nothing.
     */
    private fun checkConnect(success: Boolean, device: DevicesInfoBean): Boolean {
        if (!BleManager.checkBluetoothPermission()) {
            return false
        }
        var result: Boolean = false
        if (success) {
            if (device.bluetoothDevice.isConnected()) {
                BleManager.addDevices(device)
                result = true
            }
        }
        return result
    }

    private fun isAppInForeground(): Boolean {
        return AppUtils.isAppForeground()
    }

    override fun startConnectClassic(activity: Activity) {
        // With Bluetooth off, or with permission refused, the app disconnects. Otherwise
        // BleManager is initialised, paired devices found by the controller are bound only when
        // nothing is connected yet, with retry progress ignored, and the devices are then loaded.
        if (BleManager.isBluetoothEnabled()) {
            ServiceHub.appScope.launchTry {
                if (!BleManager.requestBlePermission(activity)) {
                    BleManager.disConnect()
                } else {
                    BleManager.init(Utils.getApp())
                    if (mIBleController.allConnectedBluetooth.isEmpty()) {
                        // 自动匹配所有符合条件的已配对设备
                        val devices = mIBleController.findPairedDalsariaDevices() ?: emptyList()
                        boundDevices(devices) { _, _ ->
                        }
                    }
                    BleManager.loadDevices("init")
                }
            }
        } else {
            BleManager.disConnect()
        }
    }

    override suspend fun boundDevices(
        deviceCompat: List<DevicesInfoBean>,
        onRetry: (Int, Int) -> Unit
    ): Boolean {
        // Devices are tried in list order, each through executeWithRetry. The first one that
        // checkConnect confirms returns true and the rest are skipped, so [A, B] with A failing
        // and B connecting returns true after B, and an empty list returns false.
        if (deviceCompat.isEmpty()) {
            return false
        }
        val sortedDevices = deviceCompat
        for (device in sortedDevices) {
            val executeResult = connectionRetryManager.executeWithRetry(
                operation = {
                    return@executeWithRetry boundDevice(device.toBluetoothDeviceCompat())
                },
                onRetry = { currentRetry, _ ->
                    ThreadUtils.runOnUiThread {
                        // Retry progress is posted to the UI thread as the current retry and the
                        // manager's maxRetryCount.
                        onRetry.invoke(currentRetry, connectionRetryManager.maxRetryCount)
                    }
                }
            )
            if (checkConnect(executeResult, device)) {
                return true
            }
        }
        return false
    }


    override fun hasDevicesPairing(): Boolean {
        // True while any device is waiting or being bound.
        return pairingQueue.isNotEmpty() || pairingDevices.isNotEmpty()
    }

    override fun stopPairingQueue() {
        // Cancelling the worker still runs its finally block: isProcessingQueue is cleared and
        // listeners get false, while devices still waiting stay queued until the next
        // addDeviceToPairingQueue starts a worker.
        mPairingQueue?.cancel()
        connectionRetryManager.reset()
    }

    interface PairingResultListener {
        fun notifyPairingEnd(success: Boolean)
    }

    private val pairingResultListeners = mutableListOf<PairingResultListener>()

    override fun addPairingResultListener(listener: PairingResultListener) {
        // Equal listeners are added only once.
        if (!pairingResultListeners.contains(listener)) {
            pairingResultListeners.add(listener)
        }
    }

    override fun removePairingResultListener(listener: PairingResultListener) {
        pairingResultListeners.remove(listener)
    }

    private fun notifyPairingEnd(success: Boolean) {
        pairingResultListeners.forEach { it.notifyPairingEnd(success) }
    }

    private fun processPairingQueue() {
        // At most one worker runs at a time; a call made while one is running only adds to the
        // queue, and that worker picks the new device up.
        if (isProcessingQueue || pairingQueue.isEmpty()) {
            return
        }

        isProcessingQueue = true
        mPairingQueue = ServiceHub.appScope.launch(Dispatchers.Main) {
            var hasPairingSuccess = false // 标记是否有设备配对成功
            try {
                // The loop pops the head, marks its address as being bound and stops after the
                // first device that both binds and connects. For example, with [A, B, C], if A
                // fails and B connects, C is dropped and listeners receive true.
                while (pairingQueue.isNotEmpty() && !hasPairingSuccess) {
                    val device = pairingQueue.first()
                    pairingQueue.removeFirst()
                    pairingDevices.add(device.deviceAddress)
                    try {
                        val pairingResult = boundDevice(device)
                        val connected = checkConnect(pairingResult, device.bluetoothDevice.toDevicesInfoBean())
                        if (connected) {
                            hasPairingSuccess = true
                        }
                    } finally {
                        // The address is unmarked even when binding throws or is cancelled, so
                        // hasPairingDevices cannot stay true for it.
                        pairingDevices.remove(device.deviceAddress)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "处理配对队列异常: ${e.message}", e)
            } finally {
                // 如果有设备配对成功，清空队列中的其他设备
                if (hasPairingSuccess) {
                    pairingQueue.clear()
                    pairingDevices.clear()
                }

                // Runs on every exit, including cancellation, so the next addDeviceToPairingQueue
                // can start a new worker.
                isProcessingQueue = false
                notifyPairingEnd(hasPairingSuccess)
            }
        }
    }

    override fun hasPairingDevices(mac: String): Boolean {
        // Covers only the device being bound right now, not those still waiting in pairingQueue.
        return pairingDevices.contains(mac)
    }







    /**
     * Snapshot taken in onBackground: whether a scan was running, whether a connection was claimed
     * and which MAC it was, so onForeground can resume it.
     */
    private var isScanning = false
    private var isConnecting = false


    private var currentMac: String? = null
    /**
     * The type of the latest connectEarphone call, reused when the foreground listener restarts or
     * dequeues a request.
     */
    private var currentType: Int = 0
    /**
     * 尝试连接耳机
     */
    @SuppressLint("MissingPermission")
    override fun tryConnectEarphoneBle(i: Int, from: String, mac: String) {
        // Type 3 resets BleManager first; the attempt then runs in the app scope and this call
        // returns at once.
        if (i == 3) BleManager.reset()
        ServiceHub.appScope.launchTry {
            connectEarphone(this, i, from, mac)
        }
    }

    /**
     * 耳机连接方法 - 支持连接队列和前后台管理
     * 连接成功后直接停止，不再进行后续检查
     */
    @SuppressLint("MissingPermission")
    private suspend fun connectEarphone(
        coroutineScope: CoroutineScope,
        i: Int,
        from: String,
        mTempEarphoneBleMac: String
    ) {
        // Checks for a busy slot, checks for the background, claims the slot, then tries an
        // existing GATT, a direct connect, and finally a scan followed by a connect. Each path
        // that claimed the slot releases it and moves the queue on.
        val currentPrefixTag = "尝试连接 $from $mTempEarphoneBleMac"

        currentType = i
        // This snapshot is the expected value for the compareAndSet below.
        val connectingMac = currentConnectingMac.get()
        if (connectingMac != null) {
            // 判断当前连接的MAC地址是否一致
            if (!TextUtils.equals(connectingMac, mTempEarphoneBleMac)) {
                // Another MAC holds the slot, so the request is queued once and will run when
                // processNextConnectRequest takes it.
                Log.e(TAG, "$currentPrefixTag 正在连接其他设备: $connectingMac，将新连接请求加入队列")
                if (!connectQueue.contains(mTempEarphoneBleMac)) {
                    connectQueue.offer(mTempEarphoneBleMac)
                } else {
                    Log.e(TAG, "$currentPrefixTag 当前队列中存在这个mac")
                }
                return
            } else {
                // Same MAC: an already connected device releases the slot and moves on; a running
                // scan is left alone; otherwise the attempt starts over.
                Log.e(TAG, "$currentPrefixTag 已经在连接该设备，检查状态")
                val status = FastBleManager.getInstance().scanSate
                val mBluetoothDevice = BluetoothUtils.getBluetoothDevice(connectingMac)
                if (mBluetoothDevice != null) {
                    // 可能已经连接上了
                    if (mBluetoothDevice.isBleConnected()) {
                        Log.e(TAG, "$currentPrefixTag 已经在连接该设备，已经连接上了")
                        currentConnectingMac.set(null)
                        processNextConnectRequest(i)
                        return
                    }
                }

                if (status == BleScanState.STATE_SCANNING) {
                    Log.e(TAG, "$currentPrefixTag 已经在连接该设备，当前还在扫描")
                    return
                } else {
                    Log.e(TAG, "$currentPrefixTag 重新连接")
                }
            }
        }

        // 如果应用不在前台，将连接请求加入队列并添加前后台监听
        if (!isAppInForeground()) {
            // While the app is in the background, nothing is claimed; the MAC waits in the queue
            // and the listener registered here starts it from onForeground.
            Log.e(TAG, "$currentPrefixTag 应用在后台，将连接请求加入队列")
            if (!connectQueue.contains(mTempEarphoneBleMac)) {
                connectQueue.offer(mTempEarphoneBleMac)
            } else {
                Log.e(TAG, "$currentPrefixTag 当前队列中存在这个mac")
            }
            registerAppStatusListener()
            return
        }

        //标记当前连接的对象
        if (!currentConnectingMac.compareAndSet(connectingMac, mTempEarphoneBleMac)) {
            if (!TextUtils.equals(currentConnectingMac.get(), mTempEarphoneBleMac)) connectEarphone(coroutineScope, i, from, mTempEarphoneBleMac)
            return
        }

        prefixTag = currentPrefixTag
        // Registered after claiming, so a move to the background during the attempt is seen and
        // releases the slot.
        registerAppStatusListener()


        val mBluetoothDevice = BluetoothUtils.getBluetoothDevice(mTempEarphoneBleMac)
        if (mBluetoothDevice != null) {
            //如果状态显示是连接
            if (FastBleManager.getInstance().bluetoothManager.getConnectionState(mBluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                val deviceInfoBean = mBluetoothDevice.toDevicesInfoBean()
                val gatt = FastBleManager.getInstance().getBluetoothGatt(BleDevice(mBluetoothDevice))
                // 尝试重新连接GATT
                if (gatt != null && gatt.connect()) {
                    BleManager.addDevices(deviceInfoBean, gatt)
                    currentConnectingMac.set(null)
                    processNextConnectRequest(i)
                    return
                }
            }
        }
        // The direct connect by MAC is awaited at once, so it runs before the scan rather than
        // beside it.
        val isConnect: Boolean = coroutineScope.async {
            startConnect(i, mTempEarphoneBleMac)
        }.await()
        if (isConnect) {
            currentConnectingMac.set(null)
            processNextConnectRequest(i)
            return
        }
        // Fallback scan, limited to this MAC with a 21 s timeout.
        val bleDevice = startScan(i, mTempEarphoneBleMac)
        val bluetoothDevice = if (bleDevice != null) bleDevice.device else BluetoothUtils.getBluetoothDevice(mTempEarphoneBleMac)
        if (bleDevice == null) {
            currentConnectingMac.set(null)
            // When the scan was cancelled by going to the background, onBackground has already
            // released the slot, and the queue is left for onForeground.
            if (isAppInForeground()) {
                processNextConnectRequest(i)
            }
            return
        } else {
            // bleDevice is non-null here, so bluetoothDevice is its device. If FastBle already
            // counts it as connected, it is registered without a gatt.
            if (FastBleManager.getInstance().isConnected(bluetoothDevice!!)) {
                BleManager.addDevices(bleDevice.device.toDevicesInfoBean(), null)
                currentConnectingMac.set(null)

                processNextConnectRequest(i)
                return
            }
        }
        val isConnected = startConnect(i, bleDevice.mac)
        if (isConnected) {
            BleManager.addDevices(bleDevice.device.toDevicesInfoBean(), null)
        }
        // Reached after the second connect whether or not it succeeded, so the slot is always
        // freed.
        currentConnectingMac.set(null)
        processNextConnectRequest(i)
    }

    /**
     * Returns true right away when FastBle already reports this MAC as connecting. Otherwise, on
     * Main, the GATT callback bridges to a deferred: failure closes the GATT through
     * IDeviceManager and completes with a null gatt, and success completes with the gatt. The
     * result is true only for a non-null gatt; for example, onConnectFail gives Pair(device,
     * null), which returns false.
     */
    @SuppressLint("MissingPermission")
    private suspend fun startConnect(
        i: Int,
        mac: String
    ): Boolean {

        if (FastBleManager.getInstance().isConnecting(mac)) {
            return true
        } else {
            val deferred = CompletableDeferred<Pair<BleDevice, BluetoothGatt?>?>()
            return withContext(Dispatchers.Main) {
                val bleGattCallback = object : BleGattCallback() {
                    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                        Log.e(
                            TAG,
                            "$prefixTag 连接失败 exception=$exception，当前线程: ${Thread.currentThread().name}"
                        )
                        IDeviceManager.get().closeGattWhenConnectFail(mac)
                        FastBleManager.getInstance().setCurrentConnectingMac(null)
                        deferred.complete(Pair(bleDevice, null))
                    }

                    override fun onConnectSuccess(
                        bleDevice: BleDevice,
                        gatt: BluetoothGatt,
                        status: Int
                    ) {
                        FastBleManager.getInstance().setCurrentConnectingMac(null)
                        deferred.complete(Pair(bleDevice, gatt))
                    }

                    override fun onDisConnected(
                        isActiveDisConnected: Boolean,
                        device: BleDevice,
                        gatt: BluetoothGatt,
                        status: Int
                    ) {
                        FastBleManager.getInstance().setCurrentConnectingMac(null)
                    }

                    override fun onStartConnect() {
                        FastBleManager.getInstance().setCurrentConnectingMac(mac)
                    }
                }
                try {
                    // Any scan is stopped before connecting; if connect throws, the deferred
                    // completes with null and the method returns false.
                    FastBleManager.getInstance().cancelScan()
                    FastBleManager.getInstance().connect(mac, bleGattCallback)
                } catch (e: Throwable) {
                    deferred.complete(null)
                }
                val result = try {
                    // A cancelled wait becomes null and therefore false.
                    deferred.await()
                } catch (e: Throwable) {
                    null
                }
                val bleDevice: BleDevice? = result?.first
                val isFromConnected: BluetoothGatt? = result?.second
                bleDevice?.apply {
                    // The per-device callback is removed once a result arrives, so it no longer
                    // fires for this device.
                    FastBleManager.getInstance().removeConnectGattCallback(bleDevice)
                }
                val isConnected = if (isFromConnected != null) {
                    BleManager.addDevices(bleDevice!!.device.toDevicesInfoBean(), isFromConnected)
                    true
                } else {
                    false
                }
                if (isConnected) {
                    // After a successful connect, a scan that startScan is still waiting on is
                    // stopped.
                    if (mScanDeferred?.isActive == true) {
                        FastBleManager.getInstance().cancelScan()
                    }
                }
                isConnected
            }
        }
    }

    /**
     * Replaced by each startScan call; completed by the scan callbacks and cancelled by
     * onBackground.
     */
    private var mScanDeferred: CompletableDeferred<List<BleDevice>>? = null

    @SuppressLint("MissingPermission")
    private suspend fun startScan(type: Int, mTempEarphoneBleMac: String): BleDevice? {
        // The rule limits the scan to the target MAC, turns off auto-connect and ends after 21 s.
        val scanRule = BleScanRuleConfig.Builder()
            .setDeviceMac(mTempEarphoneBleMac)
            .setAutoConnect(false)
            .setScanTimeOut(21000)
            .build()

        FastBleManager.getInstance().initScanRule(scanRule)
        mScanDeferred = CompletableDeferred()
        val mac = mTempEarphoneBleMac
        FastBleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanFinished(scanResultList: List<BleDevice>) {
                Log.e(TAG, "$prefixTag 扫描结束,扫描到的设备 ${scanResultList.size}")
                mScanDeferred?.complete(scanResultList)
            }

            override fun onScanStarted(success: Boolean) {
            }

            override fun onScanning(result: BleDevice) {
                Log.e(TAG, "$prefixTag 扫描到设备 ${result.mac}")
                if (mac == result.mac) {
                    // The first matching device completes the wait early; the full list delivered
                    // later by onScanFinished is then ignored.
                    mScanDeferred?.complete(listOf(result))
                }
            }
        })
        // Cancellation from onBackground makes await throw, which returns null.
        val await = try {
            mScanDeferred?.await()
        } catch (e: Throwable) {
            return null
        }
        if (await != null) {
            // Keeps the first device whose MAC matches. For example, a finished scan holding only
            // [X, Y] with neither matching yields null.
            val bleDevice = await.filter { TextUtils.equals(it.mac, mac) }.getOrNull(0)
            return bleDevice
        } else {
            return null
        }
    }


    /**
     * 注册应用前后台状态监听
     */
    private fun registerAppStatusListener() {
        // The listener is created and registered only once until it is unregistered.
        if (appStatusListener == null) {
            appStatusListener = object : Utils.OnAppStatusChangedListener {
                override fun onForeground(activity: Activity?) {
                    // 应用从后台切换到前台
                    if (isConnecting && currentMac != null) {
                        // 如果有正在连接的设备，重新连接
                        ServiceHub.appScope.launchTry {
                            connectEarphone(this, currentType, "前台恢复", currentMac!!)
                        }
                    } else {// 处理队列中的连接请求
                        if (connectQueue.isNotEmpty()) {
                            connectQueue.poll()?.let { mac ->
                                ServiceHub.appScope.launchTry {
                                    connectEarphone(this, currentType, "前台队列处理", mac)
                                }
                            }
                        }
                    }
                }

                override fun onBackground(activity: Activity?) {
                    // 应用从前台切换到后台，停止扫描和连接
                    isScanning = FastBleManager.getInstance().scanSate == BleScanState.STATE_SCANNING
                    isConnecting = currentConnectingMac.get() != null
                    currentMac = currentConnectingMac.get()
                    if (isScanning) {
                        FastBleManager.getInstance().cancelScan()
                        mScanDeferred?.cancel()
                    }
                    if (isConnecting && currentMac != null) {
                        // Releasing the slot lets the restarted attempt in onForeground claim it
                        // again.
                        currentConnectingMac.set(null)
                    }
                }
            }
            AppUtils.registerAppStatusChangedListener(appStatusListener!!)
        }
    }

    /**
     * 注销应用前后台状态监听
     */
    private fun unregisterAppStatusListener() {
        // Only a registered listener is removed, and the field is then set to null.
        if (appStatusListener != null) {
            AppUtils.unregisterAppStatusChangedListener(appStatusListener!!)
            appStatusListener = null
        }
    }

    /**
     * 处理下一个连接请求
     * @return Boolean 是否还有请求需要处理
     */
    private fun processNextConnectRequest(type: Int): Boolean {
        // Starts one queued MAC in a new coroutine and returns true. With an empty queue it starts
        // BleManager's retry, drops the listener and returns false.
        val nextMac = connectQueue.poll()
        if (nextMac != null) {
            Log.e(TAG, "$prefixTag 开始处理队列中的下一个连接请求: $nextMac")
            tryConnectEarphoneBle(type, "重试连接", nextMac)
            return true
        } else {
            BleManager.startRetry()
            unregisterAppStatusListener()
            return false
        }
    }

    override fun notificationHasBeenConnected(mac: String) {
        // Acts only when the reported MAC is the one being connected: it stops the scan and starts
        // the next queued request with type 0, leaving currentConnectingMac unchanged.
        if (TextUtils.equals(mac, currentConnectingMac.get())) {
            FastBleManager.getInstance().cancelScan()
            processNextConnectRequest(0)
        }
    }
}
