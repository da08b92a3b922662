/*
 * Serves as the shared base for Bluetooth services: it owns the search, bond, connect and
 * device-info helpers and routes the public service calls to them. init must run first, under a
 * lock. It reads the system BluetoothManager, builds the helpers, registers the broadcast receiver
 * and event registry, and marks the service initialised. The helpers call back through the Host
 * interfaces this class implements, reading the app context, config, event service, parser and
 * shared GATT callback from here. onDispose stops scans, clears bond and connect state,
 * unregisters, and drops the context and device-info helper, so init can later run again.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.content.Context

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.base.event.core.GlobalEventService
import com.dalsaria.aw01.base.event.source.broadcast.UnionNoSchemeReceiver
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.core.config.BluetoothServiceConfig
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothBondHelper
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothConnectHelper
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothDeviceInfoHelper
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothSearchDelegate
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothConnectEvent
import com.dalsaria.aw01.services.bluetooth.core.listener.BluetoothScanErrorEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.GlobalBluetoothGattCallback
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleConnectEventDirectReceiver
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothBoundListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.broadcast.BroadcastPackParser
import com.dalsaria.aw01.services.bluetooth.core.registry.BluetoothEventSubscribeRegistry
import com.dalsaria.aw01.services.bluetooth.core.search.filter.BluetoothSearchFilter
import com.dalsaria.aw01.services.bluetooth.service.IBaseBluetoothService
import com.galtavo.transaient.ext.Log

import java.util.Collections

import kotlin.jvm.JvmStatic

/**
 *
 * 蓝牙服务基类
 *
 */
abstract class BaseBluetoothService : IBaseBluetoothService,
    BluetoothSearchDelegate.Host, BluetoothBondHelper.Host, BluetoothBondHelper.Log,
    BluetoothConnectHelper.Host, BluetoothEventSubscribeRegistry.Host, IBleConnectEventDirectReceiver {

    companion object {
        /**
         * Process-wide log switch shared by every instance. It is combined with the per-instance
         * logEnabled, and either one being true turns logging on.
         */
        private var LOG_OPEN = false

        @JvmStatic
        fun isLogOpen() = LOG_OPEN

        @JvmStatic
        fun setLogOpen(isOpen: Boolean) {
            LOG_OPEN = isOpen
        }
    }

    /**
     * Per-instance log switch, volatile so a change from any thread is seen by the log methods.
     * Java callers see its getter as isLogEnabled.
     */
    @Volatile
    @get:JvmName("isLogEnabled")
    var logEnabled = false

    /**
     * bluetoothManager
     */
    private var bluetoothManager: BluetoothManager? = null

    /**
     * 蓝牙搜索 helper
     */
    private var searchDelegate: BluetoothSearchDelegate? = null

    /**
     * 绑定相关 helper
     */
    private var bondHelper: BluetoothBondHelper? = null

    /**
     * 连接相关 helper
     */
    private var connectHelper: BluetoothConnectHelper? = null

    /**
     * 设备信息 helper
     */
    private var deviceInfoHelper: BluetoothDeviceInfoHelper? = null

    /**
     * 上下文
     */
    @Volatile
    private var appContextField: Context? = null

    /**
     * 初始化状态
     */
    @Volatile
    private var inited = false
    /**
     * Guards the check and flip of inited in init and onDispose so two threads cannot both
     * initialise or both tear down. Other readers go through isInit and rely on the volatile flag
     * only.
     */
    private val initLock = Any()

    /**
     * One receiver instance for the service's whole lifetime, registered and unregistered against
     * the stored application context.
     */
    private val unionReceiver: UnionNoSchemeReceiver =
        UnionNoSchemeReceiver()

    /**
     * 广播消息数据包解析器
     */
    private val broadcastPackParser = BroadcastPackParser()

    /**
     * 注册到底层的 gattCallback 传输层
     */
    private val innerGattCallback: BluetoothGattCallback = GlobalBluetoothGattCallback(this)

    /**
     * 事件服务
     */
    private val eventService = GlobalEventService()

    /**
     * 事件订阅的注册
     */
    private val eventRegistry = BluetoothEventSubscribeRegistry()

    /**
     * 外部设置的用于接收连接状态监听的 listener
     */
    private var connectChangedListenerField: IBluetoothGlobalConnectChangedListener? = null

    /**
     * 服务级配置
     */
    @Volatile
    private var serviceConfig: BluetoothServiceConfig = BluetoothServiceConfig.getDefault()

    /**
     * 统计自动重试的次数
     */
    var autoRetryConnectTime: Int = 0

    /**
     * 初始化
     */
    @RequiresPermission(
        anyOf = [Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT]
    )
    /**
     * Runs at most once per initialised period: a second call while inited only swaps in the new
     * application context and leaves the helpers untouched. If the stored context comes back null,
     * it returns without setting inited, so a later call can try again.
     */
    override fun init(ctx: Context) {
        logD("=init=")
        synchronized(initLock) {
            if (!inited) {
                logD("BluetoothService init .")
                appContextField = ctx.applicationContext
                val aCtx = getAppContext() ?: return

                // Later device-info and manager lookups depend on this manager; it is not cleared
                // by onDispose.
                bluetoothManager =
                    aCtx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // gatt 断开、gatt 不管了
                connectHelper?.disposeConnectedBluetoothGatt()
                // 创建 helper
                searchDelegate = BluetoothSearchDelegate(this)
                // The service is passed twice because it is both the bond host and the bond log
                // sink.
                bondHelper = BluetoothBondHelper(this, this)
                // connectHelper is only replaced here, so the dispose call a few lines above acts
                // on the previous helper when init runs again after onDispose, and does nothing on
                // the very first init.
                connectHelper = BluetoothConnectHelper(this)
                // 设备信息 helper
                deviceInfoHelper = BluetoothDeviceInfoHelper(bluetoothManager, fetchAdapter())
                // eventbus 注册
                register()
                // inited is set only after the helpers exist and registration is done, so isInit
                // never reports true with missing helpers from this path.
                inited = true
                // Each fresh initialisation starts the retry count from zero.
                autoRetryConnectTime = 0
            } else {
                logD("BaseBluetoothService is already init.")
                appContextField = ctx.applicationContext
            }
        }
    }

    private fun clearBoundCallbacks() {
        bondHelper?.clearBoundCallbacks()
    }

    /**
     * 注册 eventbus; 注册广播接收器
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    private fun register() {
        // Unregisters before registering on the same application context, so a second register
        // call does not stack two registrations of this receiver.
        getAppContext()?.let {
            unionReceiver.unRegisterReceiver(it)
            unionReceiver.registerReceiver(it)
        }
        // eventbus 注册
        eventRegistry.register(this)
    }

    /**
     * Undoes register in reverse order. It is called only from onDispose while holding initLock.
     */
    private fun unRegister() {
        // eventbus 注销
        eventRegistry.unRegister()
        // 注销 广播
        getAppContext()?.let {
            unionReceiver.unRegisterReceiver(it)
        }
    }

    override fun disposeConnectedBluetoothGatt() {
        connectHelper?.disposeConnectedBluetoothGatt()
    }

    /**
     * Returns the process default adapter whether or not init has run; getAdapter delegates here.
     */
    fun fetchAdapter(): BluetoothAdapter? {
        return BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Returns an empty list before init or after dispose instead of failing, because
     * deviceInfoHelper is null then.
     */
    override fun fetchBoundedDevices(ctx: Context): MutableList<BluetoothDeviceCompat> {
        if (isInit()) {
            deviceInfoHelper?.let {
                return it.fetchBoundedDevices(ctx)
            }
        }
        return Collections.emptyList()
    }

    override fun fetchConnectedDevices(ctx: Context): MutableList<BluetoothDeviceCompat> {
        if (isInit()) {
            deviceInfoHelper?.let {
                return it.fetchConnectedDevices(ctx)
            }
        }
        return Collections.emptyList()
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun startSearchDevices(
        scanType: Int,
        ctx: Context,
        filter: BluetoothSearchFilter,
        listener: IBluetoothSearchListener
    ) {
        // Reports through the listener instead of failing silently, so callers learn that init is
        // missing.
        if (!isInit()) {
            logD("do init first.")
            listener.onSearchErr(BluetoothScanErrorEntity("init first."))
            return
        }
        // Only 1 (classic discovery) and 2 (BLE scan) are handled. Any other value returns without
        // starting a scan or calling the listener.
        when (scanType) {
            // 经典蓝牙搜索
            1 -> {
                searchDelegate?.startDiscovery(ctx, filter, listener)
                // The stop is scheduled with the scan period from the config current at call time,
                // so a later setServiceConfig does not affect a scan already running.
                searchDelegate?.scheduleStopDiscovery(getServiceConfig().scanPeriodMs)
            }

            // BLE 扫描
            2 -> {
                searchDelegate?.startBleScan(ctx, filter, listener)
                searchDelegate?.scheduleStopBleScan(getServiceConfig().scanPeriodMs)
            }
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun stopSearchDevices(scanType: Int, ctx: Context) {
        // Unlike start, this returns quietly with no callback when the service is not ready.
        if (!isInit() || searchDelegate == null) {
            logD("do init first.")
            return
        }
        when (scanType) {
            1 -> {
                searchDelegate?.stopDiscovery(ctx)
            }

            2 -> {
                searchDelegate?.stopBleScan(ctx)
            }
        }
    }

    override fun syncBleConnectDevice(
        ctx: Context,
        device: BluetoothDeviceCompat,
        autoConnect: Boolean,
        connectListener: IBleBluetoothConnectListener,
        connectScanType: Int
    ) {
        connectHelper?.syncBleConnectDevice(
            ctx,
            device,
            autoConnect,
            connectListener,
            connectScanType
        )
    }

    override fun syncBleConnectDevice(
        ctx: Context,
        device: BluetoothDeviceCompat,
        autoConnect: Boolean,
        connectListener: IBleBluetoothConnectListener
    ) {
        // Defaults connectScanType to 0 for callers that do not choose one.
        syncBleConnectDevice(ctx, device, autoConnect, connectListener, 0)
    }

    abstract override fun filterBleScanDeviceType(): Int

    override fun syncBoundDevice(
        ctx: Context,
        device: BluetoothDeviceCompat,
        timeoutMs: Long,
        listener: IBluetoothBoundListener
    ) {
        bondHelper?.syncBound(ctx, device, timeoutMs, listener)
    }

    override fun syncBoundDevice(
        ctx: Context,
        deviceAddress: String,
        listener: IBluetoothBoundListener
    ) {
        // If the address cannot be resolved (no helper or no context), nothing is bonded and the
        // listener is never called.
        val device = getRemoteDevice(deviceAddress)
        device?.let {
            // Address-based bonding always uses the configured boundTimeoutMs.
            syncBoundDevice(ctx, it, getServiceConfig().boundTimeoutMs, listener)
        }
    }

    override fun syncBoundDevice(
        ctx: Context,
        macBytes: ByteArray,
        listener: IBluetoothBoundListener
    ) {
        // Same path as the address overload. An unresolved byte address leaves the listener
        // uncalled.
        val device = getRemoteDevice(macBytes)
        device?.let {
            syncBoundDevice(ctx, it, getServiceConfig().boundTimeoutMs, listener)
        }
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDispose() {
        logD("=onDispose=.")
        // 取消搜索的定时任务
        searchDelegate?.cancelAllScheduled()
        // 停止正在进行的搜索
        getAppContext()?.let { aCtx ->
            searchDelegate?.stopDiscovery(aCtx)
            // Both scans are stopped whatever type was started. This needs the context, so it must
            // run before the locked block below clears appContextField.
            searchDelegate?.stopBleScan(aCtx)
        }
        // 绑定
        bondHelper?.let {
            // 取消超时的定时任务
            it.cancelScheduledTimeout()
            // 清空调用
            it.clearBoundCallbacks()
        }
        // 连接的 gatt 释放，监听回调清空
        connectHelper?.let {
            // Listeners are cleared before the GATT is disposed, so the disposal is not reported
            // to old listeners through this helper.
            it.clearConnectListeners()
            it.disposeConnectedBluetoothGatt()
        }

        // searchDelegate, bondHelper and connectHelper are kept, but deviceInfoHelper and the
        // context are dropped. After dispose, device-info getters therefore return their defaults
        // ("", -1, false or an empty list).
        synchronized(initLock) {
            if (isInit()) {
                unRegister()
                deviceInfoHelper = null
                appContextField = null
                inited = false
            }
        }
    }

    /**
     * Events are forwarded whenever a connect helper exists, even if the service has since been
     * disposed. Null events are dropped.
     */
    override fun onBleConnectEventFromGatt(event: BluetoothConnectEvent?) {
        logD("=onBleConnectEventFromGatt= eventType=${event?.type} isInit=$inited ctx=${getAppContext() != null}")
        if (event == null) {
            return
        }
        connectHelper?.onBleConnectEvent(event)
    }

    /**
     * Feeds an externally supplied GATT state into the shared callback as if it had reported
     * GATT_SUCCESS. The cast holds because innerGattCallback is always built as a
     * GlobalBluetoothGattCallback.
     */
    override fun transmitGatt(gatt: BluetoothGatt, connectState: Int) {
        (innerGattCallback as GlobalBluetoothGattCallback).onConnectionStateChange(
            gatt,
            BluetoothGatt.GATT_SUCCESS,
            connectState
        )
    }

    override fun keyEventTag(): String {
        // Built from the base class, not the runtime subclass, so every subclass yields the same
        // tag.
        return BaseBluetoothService::class.java.canonicalName + "_eventKey_"
    }

    override fun getAdapter(): BluetoothAdapter? {
        return fetchAdapter()
    }

    override fun getAppContext(): Context? {
        return appContextField
    }

    /**
     * Reuses a cached GATT for the device when the connect helper has one. It falls back to the
     * helper's getBluetoothGatt only when that returns null. Before init there is no helper and
     * the result is null.
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun getBluetoothGatt(
        aCtx: Context,
        device: BluetoothDeviceCompat
    ): BluetoothGatt? {
        // 优先使用已缓存的 gatt
        return connectHelper?.getCachedBluetoothGatt(device) ?: connectHelper?.getBluetoothGatt(aCtx, device)
    }

    override fun getBluetoothManager(): BluetoothManager? {
        return bluetoothManager
    }

    override fun getBondHelper(): BluetoothBondHelper? {
        return bondHelper
    }

    override fun getConnectChangedListener(): IBluetoothGlobalConnectChangedListener? {
        return connectChangedListenerField
    }

    override fun getConnectHelper(): BluetoothConnectHelper? {
        return connectHelper
    }

    /**
     * These device-info getters all fall back to "" or -1 when deviceInfoHelper is null, that is,
     * before init or after dispose.
     */
    override fun getDeviceAddress(bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.getDeviceAddress(bluetoothDevice) ?: ""
    }

    override fun getDeviceClassic(ctx: Context, bluetoothDevice: BluetoothDeviceCompat): Int {
        return deviceInfoHelper?.getDeviceClassic(ctx, bluetoothDevice) ?: -1
    }

    override fun getDeviceMajorClassic(ctx: Context, bluetoothDevice: BluetoothDeviceCompat): Int {
        return deviceInfoHelper?.getDeviceMajorClassic(ctx, bluetoothDevice) ?: -1
    }

    override fun getDeviceName(ctx: Context, bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.getDeviceName(ctx, bluetoothDevice) ?: ""
    }

    override fun getDeviceType(ctx: Context, bluetoothDevice: BluetoothDeviceCompat): Int {
        return deviceInfoHelper?.getDeviceType(ctx, bluetoothDevice) ?: -1
    }

    override fun getEventService(): GlobalEventService {
        return eventService
    }

    override fun getInnerGattCallback(): BluetoothGattCallback {
        return innerGattCallback
    }

    override fun getParser(): BroadcastPackParser {
        return broadcastPackParser
    }

    /**
     * Needs both the device-info helper and a stored app context. Without either it returns null,
     * and the overloads that build on it then degrade (bond state -1, bonding skipped).
     */
    override fun getRemoteDevice(address: String): BluetoothDeviceCompat? {
        deviceInfoHelper?.let {
            getAppContext()?.let { aCtx ->
                return it.getRemoteDevice(aCtx, address)
            }
        }
        return null
    }

    override fun getRemoteDevice(address: ByteArray): BluetoothDeviceCompat? {
        deviceInfoHelper?.let {
            getAppContext()?.let { aCtx ->
                return it.getRemoteDevice(aCtx, address)
            }
        }
        return null
    }

    override fun getRemoteDeviceBoundState(
        ctx: Context,
        bluetoothDevice: BluetoothDeviceCompat
    ): Int {
        return deviceInfoHelper?.getRemoteDeviceBoundState(ctx, bluetoothDevice) ?: -1
    }

    /**
     * Example: with no resolvable device for the address, this returns -1 without reaching the
     * helper.
     */
    override fun getRemoteDeviceBoundState(ctx: Context, deviceAddress: String): Int {
        val device = getRemoteDevice(deviceAddress)
        device ?: return -1
        return getRemoteDeviceBoundState(ctx, device)
    }

    override fun getRemoteDeviceBoundState(ctx: Context, macBytes: ByteArray): Int {
        val device = getRemoteDevice(macBytes)
        device ?: return -1
        return getRemoteDeviceBoundState(ctx, device)
    }

    override fun getSearchDelegate(): BluetoothSearchDelegate? {
        return searchDelegate
    }

    override fun getServiceConfig(): BluetoothServiceConfig {
        return serviceConfig
    }

    /**
     * Goes through the device's address and back to a device rather than asking with the passed
     * object. It is true only when the state equals BOND_BONDED, so -1 from an unresolved address
     * reads as not bonded.
     */
    override fun isBoundDevice(ctx: Context, device: BluetoothDeviceCompat): Boolean {
        return getRemoteDeviceBoundState(
            ctx,
            device.deviceAddress
        ) == BluetoothDevice.BOND_BONDED
    }

    override fun isClassicTypeDevice(ctx: Context, bluetoothDevice: BluetoothDeviceCompat): Boolean {
        return deviceInfoHelper?.isClassicTypeDevice(ctx, bluetoothDevice) ?: false
    }

    override fun isClassicTypeDevice(ctx: Context, bluetoothDevice: BluetoothDevice): Boolean {
        return deviceInfoHelper?.isClassicTypeDevice(ctx, bluetoothDevice) ?: false
    }

    override fun isDeviceConnectedGatt(
        ctx: Context,
        bluetoothDevice: BluetoothDeviceCompat
    ): Boolean {
        return connectHelper?.isDeviceConnectedGatt(ctx, bluetoothDevice) ?: false
    }

    override fun isInit(): Boolean {
        return inited
    }

    /**
     * Logs only when the global or the instance switch is on, and drops null or empty messages.
     */
    open fun logE(msg: String?) {
        // 打印日志
        if (!isLogOpen() && !logEnabled) {
            return
        }
        if (TextUtil.isEmpty(msg)) {
            return
        }
        Log.e(javaClass.simpleName, msg ?: "")
    }

    override fun logD(msg: String?) {
        // 打印日志
        if (!isLogOpen() && !logEnabled) {
            return
        }
        if (TextUtil.isEmpty(msg)) {
            return
        }
        Log.d(javaClass.simpleName, msg ?: "")
    }

    /**
     * No-op here; subclasses can override it to receive notified characteristic data.
     */
    override fun onCharacteristicChange(
        bluetoothDevice: BluetoothDevice,
        parentServiceUUID: String,
        characteristicUUID: String,
        data: ByteArray
    ) {
        // 可以通过此方式,获取到设备发送过来的数据
    }

    /**
     * No-op here; subclasses can override it to receive the result of a characteristic read.
     */
    override fun onCharacteristicRead(
        bluetoothDevice: BluetoothDevice,
        parentServiceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        success: Boolean
    ) {
        // 可以通过此方式,获取到设备发送过来的数据
    }

    /**
     * No-op here; subclasses can override it to receive the result of a characteristic write.
     */
    override fun onCharacteristicWrite(
        bluetoothDevice: BluetoothDevice,
        parentServiceUUID: String,
        characteristicUUID: String,
        data: ByteArray,
        success: Boolean
    ) {
        // 可以通过此方式,获取到设备发送过来的数据
    }

    /**
     * The retry count goes back to zero whenever the connect holder is cleared, as it does on
     * init.
     */
    override fun onConnectHolderCleared() {
        autoRetryConnectTime = 0
    }

    override fun parseBoundState(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.parseBoundState(appContext, bluetoothDevice) ?: ""
    }

    override fun parseClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.parseClassic(appContext, bluetoothDevice) ?: ""
    }

    override fun parseDeviceType(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.parseDeviceType(appContext, bluetoothDevice) ?: ""
    }

    override fun parseMajorClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String {
        return deviceInfoHelper?.parseMajorClassic(appContext, bluetoothDevice) ?: ""
    }

    fun setConnectChangedListener(listener: IBluetoothGlobalConnectChangedListener?) {
        this.connectChangedListenerField = listener
    }

    /**
     * Passing null restores the default config rather than storing null, so getServiceConfig never
     * returns null.
     */
    override fun setServiceConfig(config: BluetoothServiceConfig?) {
        this.serviceConfig = config ?: BluetoothServiceConfig.getDefault()
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun startDiscovery(
        ctx: Context,
        filter: BluetoothSearchFilter,
        listener: IBluetoothSearchListener
    ) {
        // Classic discovery is type 1 of the general startSearchDevices.
        startSearchDevices(1, ctx, filter, listener)
    }

    override fun startSearchDevices(
        ctx: Context,
        listener: IBluetoothSearchListener
    ) {
        // With no type given, this defaults to classic discovery with the default name filter.
        startSearchDevices(
            1,
            ctx,
            BluetoothSearchFilter.DEFAULT_FILTER_NAME,
            listener
        )
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun startSearchDevices(
        scanType: Int,
        ctx: Context,
        listener: IBluetoothSearchListener
    ) {
        startSearchDevices(
            scanType,
            ctx,
            BluetoothSearchFilter.DEFAULT_FILTER_NAME,
            listener
        )
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_SCAN)
    override fun stopSearchDevices(ctx: Context) {
        // Stops only classic discovery (type 1). A running BLE scan keeps going.
        stopSearchDevices(1, ctx)
    }
}
