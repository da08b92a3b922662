/*
 * Keeps one shared earbuds state object (TwsDeviceState inside a LiveData) and drives four links
 * around it: classic Bluetooth, earbuds BLE, case BLE and an SPP command channel to the earbuds.
 * Bluetooth callbacks become BleLinkEvents. postLinkEvent puts them on the event bus channel, and
 * one IO coroutine drains that channel into the dispatcher. Direct calls such as
 * updateCurrentBtDevice, disconnectCaseBle and ensureSppCommandChannel change the state object in
 * place and then republish it. resolveTransport picks SPP or BLE through AdaptationManager, and
 * reconnectEarphoneChannels and ensureSppCommandChannel act on that effective transport. Both init
 * blocks must finish first, because requireState depends on the LiveData already holding a value.
 */
package app.tws

import app.ble.connect.DevicePairingController
import app.ble.connect.PairingHost
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.ble.BleConnectManager
import app.ble.BleController as BluetoothController
import app.ble.DeviceListener
import app.ble.DeviceQueueProvider
import app.ble.RetryScheduler
import app.ble.RetrySchedulerImpl
import app.ble.RetryAppStatusListener
import channel.CaseBleConnector
import channel.CaseSync
import channel.ChannelSync
import channel.EarphoneBleConnector
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.BleGattExternalBridge
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.livedata.UnPeekMutableLiveData
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.bluetooth.core.BluetoothStateReceiver
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.zenderex.atmosphere.headset.DeviceConfigTracker
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.syncAw01BluetoothDeviceLinkFrom
import com.zenderex.atmosphere.headset.server.toBluetoothDeviceCompat
import com.zenderex.atmosphere.protocol.IAppInterface
import command.BleCommandHandler
import config.UnpairActions
import decision.decideTransport
import device.BtDeviceFounder
import gate.SyncGate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import link.BleLinkEvent
import link.ClassicBtSource
import link.LinkEventBus
import link.LinkEventDispatcher
import link.LinkEventReducer
import link.LinkRetryPolicy
import link.LinkStateMachine
import link.UnpairExecutor
import model.EarphoneProfileModel
import model.TransportHint
import store.BleDisconnectLog
import transport.TransportConfig
import transport.DecisionSource
import unpair.UnpairRunner
import app.tws2.LinkCause
import app.tws2.TwsLinkPolicyContext
import app.beauty.decideLink
import util.earphoneTraceContext
import app.device.adaptation.AdaptationConfig
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.device.adaptation.AdaptationStrategies
import app.device.adaptation.ConnectionType
import app.device.adaptation.EarphoneTransportDecision
import app.reflect.CompatUtils.isValidMac
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * TWS 设备管理器：维护经典蓝牙、耳机 BLE、仓 BLE 与耳机 SPP 指令通道的连接状态。
 */
object BleController : DeviceListener, DeviceQueueProvider, RetryScheduler, PairingHost {

    /**
     * The same tag is passed to BleEventTracer and LinkEventProcessor's tracer, so log lines and
     * traces from this object share one tag.
     */
    private const val TAG = "BleManager"

    /**
     * 仓 BLE 匹配成功。
     */
    const val MSG_CAB_BLE_MATCH_SUCCESS: Int = 3

    /**
     * 当前待识别的耳机 BLE MAC。
     */
    var tempEarphoneBleMac: String? = null

    /**
     * 当前待识别的仓 BLE MAC。
     */
    var tempCaseBleMac: String? = null

    @Volatile
    var busy: Boolean = false

    var pendingJob: kotlinx.coroutines.Job? = null

    /**
     * 设备同步时间戳，当前设备更新或主动同步时清零。
     */
    @Volatile
    var lastSyncTime: Long = 0L

    @Volatile
    var activeJob: kotlinx.coroutines.Job? = null

    /**
     * The delayed SPP re-open after the earbuds' SPP channel dropped; a reconnect cancels it.
     */
    @JvmField
    var sppResetJob: kotlinx.coroutines.Job? = null

    /**
     * 蓝牙广播、设备队列与 TWS 设备判断。
     */
    val bleController: BluetoothController = BluetoothController()

    /**
     * 重试调度器（随前后台切换）。
     */
    val retryScheduler: RetrySchedulerImpl

    /**
     * 连接协调器。
     */
    val connectManager: BleConnectManager

    /**
     * The scheduler is built in a local, registered for app foreground/background changes, and
     * only then assigned, so the val is complete before use. connectManager's callback is wired
     * later, in the second init block, after the state LiveData exists.
     */
    init {
        val scheduler = RetrySchedulerImpl()
        AppUtils.registerAppStatusChangedListener(RetryAppStatusListener(scheduler))
        retryScheduler = scheduler
        connectManager = BleConnectManager()
    }

    /**
     * These vals are assigned in the next init block. The tracer is created before everything else
     * there, because the recorder, disconnect log, unpair executor, loader and processor all
     * receive it.
     */
    val tracer: BleEventTracer
    val linkRecorder: LinkStateRecorder
    val disconnectLog: BleDisconnectLog

    /**
     * TWS 设备状态（可写，供外部观察）；当前状态本身由 getTwsState() 给出。
     */
    val twsStateLiveData: UnPeekMutableLiveData<TwsDeviceState>

    /** Tells [observer] each new earbuds state while [owner] is started. */
    fun observeState(owner: LifecycleOwner, observer: Observer<TwsDeviceState>) = twsStateLiveData.observe(owner, observer)
    /**
     * disConnect hands its link decision to this runner. Its executor reads and writes the same
     * LiveData through the UnpairActions lambdas.
     */
    val linkController: UnpairRunner
    /**
     * postLinkEvent writes to this bus's channel, and the consumer coroutine launched in init
     * reads it.
     */
    val linkEventBus: LinkEventBus
    /**
     * loadDevices cancels this loader's previous job before launching a new load.
     */
    val deviceLoader: DeviceLoader
    /**
     * Declared nullable. When it is null, startRetry only reloads the device list (and only for a
     * quick retry) instead of picking a classic device.
     */
    val classicBtPicker: ClassicBtPicker?
    val linkStateMachine: LinkStateMachine?

    /**
     * 初始化：组装链路事件总线 / 状态机，恢复传输通道偏好，并注册 GATT 提供者、指令通道与 SPP 连接观察者。
     */
    init {
        // Two separate mutexes: the link processor and the device loader each lock their own, so a
        // running device load does not hold up link-event processing.
        val linkMutex = Mutex()
        val loadMutex = Mutex()
        tracer = BleEventTracer(TAG, 0)
        linkRecorder = LinkStateRecorder(tracer)
        // The observer is created here but only registered at the end of init, and only when the
        // earphone service is an EarphoneService.
        val sppObserver = EarphoneSppObserver()
        disconnectLog = BleDisconnectLog(tracer)
        // Seeding the LiveData with a fresh state is what makes requireState's non-null assertion
        // hold from this point on.
        val state = TwsDeviceState()
        twsStateLiveData = UnPeekMutableLiveData(state)
        // Each action calls back into this object, so the unpair path uses the same state LiveData
        // and the same disconnectCaseBle/disconnectEarphoneBle logic as the rest of the code.
        val actions = UnpairActions()
        actions.stateWriter = { value: TwsDeviceState -> twsStateLiveData.setOrPostValue(value) }
        actions.disconnectCase = { mac: String -> disconnectCaseBle(mac) }
        actions.disconnectEarphone = { mac: String -> disconnectEarphoneBle(mac) }
        actions.stateReader = { requireState() }
        linkController = UnpairRunner(UnpairExecutor(tracer, actions))
        val dispatcher = LinkEventDispatcher(LinkEventReducer(tracer, linkRecorder))
        linkEventBus = LinkEventBus(ServiceHub.appScope, dispatcher)
        deviceLoader = DeviceLoader(DeviceLoadContext(ServiceHub.appScope, loadMutex, tracer))
        val retryPolicy = LinkRetryPolicy()
        val classicBtSelector = ClassicBtSelector(ClassicBtProbe(ServiceHub.appScope, tracer))
        classicBtPicker = ClassicBtPicker(ClassicBtSource(tracer), classicBtSelector)
        // 链路事件消费协程未运行时启动
        val job = linkEventBus.job
        // Only one consumer may run. If a job already exists and is active, no second coroutine is
        // launched, which keeps events in a single ordered stream.
        if (job == null || !job.isActive) {
            linkEventBus.job = linkEventBus.scope.launch(Dispatchers.IO) {
                // Iterating the channel suspends while it is empty and ends only when the channel
                // is closed. Events are dispatched one at a time, in send order, on the IO
                // dispatcher.
                for (event in linkEventBus.channel) {
                    linkEventBus.dispatcher.dispatch(event)
                }
            }
        }
        // The two trailing lambdas let link effects call back into updateCurrentBtDevice (the
        // String argument is ignored) and into the String/Boolean overload of startRetry.
        val processor = LinkEventProcessor(
            ServiceHub.appScope, linkMutex, twsStateLiveData, disconnectLog, tracer, linkRecorder,
            { bean: DevicesInfoBean, _: String -> updateCurrentBtDevice(bean) },
            { from: String, isQuickRetry: Boolean -> startRetry(from, isQuickRetry) }
        )
        linkStateMachine = LinkStateMachine(LinkEffects(processor), retryPolicy)
        // Every model change launches reconnectEarphoneChannels on the app scope, so the listener
        // itself returns at once.
        val onModelChanged: (AdaptationConfig) -> Unit = { model ->
            ServiceHub.appScope.launch { reconnectEarphoneChannels(model) }
        }
        AdaptationManager.stateListener = onModelChanged
        // Invoked once by hand with the current config, so startup also tries to rebuild channels.
        // That call returns early while classic Bluetooth is not connected.
        onModelChanged((AdaptationManager.stateFlow.value as AdaptationState).config)
        // Runs after the LiveData is seeded, because restoreTransportPreference reads
        // requireState().btMac.
        restoreTransportPreference()
        // The bridge gets a GATT only for devices that BtDeviceFounder knows. For an unknown
        // address the provider yields null.
        BleGattExternalBridge.gattProvider = { device: BluetoothDevice ->
            BtDeviceFounder.getDevice(device.address)?.let { BleManager.getInstance().getBluetoothGatt(BleDevice(it)) }
        }
        // Registering this object as the connection callback and as a connection listener routes
        // scan and device callbacks into the overrides below.
        connectManager.callback = this
        bleController.connectionListener.listeners.add(this)
        // Registration is posted to the UI thread. registerBluetoothReceiver guards against
        // registering twice.
        ThreadUtils.runOnUiThread { registerBluetoothReceiver(Utils.getApp()) }
        // Command handling for the BLE channel goes through BleCommandHandler.
        IDeviceManager.get().registerCmdBle(BleCommandHandler())
        val earphoneService = BluetoothServiceManager.getInstance().earphoneService
        if (earphoneService is EarphoneService) {
            earphoneService.addEarphoneSppConnectionObserver(sppObserver)
        }
    }

    /**
     * The syncs and connectors are lazy, so each one is built on first use. That first use can
     * come from a Bluetooth callback rather than from init.
     */
    val channelSync: ChannelSync by lazy { ChannelSync() }

    val caseSync: CaseSync by lazy { CaseSync() }

    val earphoneBleConnector: EarphoneBleConnector by lazy { EarphoneBleConnector() }

    val caseBleConnector: CaseBleConnector by lazy { CaseBleConnector() }

    /** Bonds and links the devices that the device-manager search finds or lists. */
    val pairingController: DevicePairingController by lazy { DevicePairingController(this) }

    /**
     * 由经典蓝牙 MAC 解析耳机 BLE MAC，与当前记录不一致或缺少耳机身份时同步到 TWS 状态。
     */
    fun syncEarphoneIdentity(btMac: String) {
        // Empty classic MAC: there is nothing to derive from, so nothing changes.
        if (TextUtils.isEmpty(btMac)) {
            return
        }
        // Deriving the BLE MAC may throw. runCatching turns a failure into null, and the method
        // then returns without touching state.
        val earphoneBleMac = runCatching { BluetoothDataUtil.getEarphoneBleMacAddress(btMac) }.getOrNull()
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return
        }
        val value = twsStateLiveData.value ?: return
        // No republish is needed when the stored earbuds BLE MAC already equals the derived one
        // and the identity is already present.
        if (TextUtils.equals(value.earphoneBleMac, earphoneBleMac) && value.hasEarphoneIdentity()) {
            return
        }
        // A minimal bean carries only the derived MAC and the current name into
        // syncEarphoneIdentityFromBt, which mutates the state object in place before it is
        // republished.
        val bean = DevicesInfoBean()
        bean.mac = earphoneBleMac
        bean.name = value.name
        value.syncEarphoneIdentityFromBt(bean)
        twsStateLiveData.setOrPostValue(value)
    }

    /**
     * 按需连接仓 BLE：校验仓 MAC、耳机重连与指令通道就绪、是否已连接及本会话是否已触发过。
     */
    fun tryConnectCabBleIfNeeded(cabMac: String) {
        // Checks run in this order: valid case MAC, earbuds reconnect hold, command channel
        // readiness, then already connected and once-per-session. Only a case MAC that passes all
        // of them starts a connection.
        val rules = caseBleConnector.rules
        if (!rules.isValidCabMac(cabMac)) {
            rules.trace.i("case_connect_trigger", "skip", "case", cabMac, null, null, null, "reason" to "invalid_cab_mac")
            return
        }
        val stateProvider = rules.stateProvider
        val earphoneBleMac = stateProvider().earphoneBleMac
        val caseBleConnected = stateProvider().isCaseBleConnected()
        val tag = rules.tag
        // The reconnect hold and the readiness gate below apply only while the case BLE is not
        // connected. An already connected case always reaches onTrigger.
        if (!caseBleConnected && BleTraceLogger.isEarphoneReconnectInProgress(earphoneBleMac)) {
            Log.w(
                tag,
                "[CabCaseConnect] 暂不连仓：耳机 BLE 重连中 earphoneMac=$earphoneBleMac cabMac=$cabMac remainingMs=" +
                    BleTraceLogger.getEarphoneReconnectRemainingMs(earphoneBleMac)
            )
            rules.trace.i(
                "case_connect_trigger", "pending", "case", cabMac, null, null, null,
                "reason" to "earphone_reconnect_in_progress",
                "remainingMs" to BleTraceLogger.getEarphoneReconnectRemainingMs(earphoneBleMac)
            )
            return
        }
        val state = stateProvider()
        val traceContext = earphoneTraceContext(state)
        // The command channel readiness comes from earphoneTraceContext. When it is not ready, the
        // attempt is traced as pending rather than started, and the method ends.
        if (!state.isCaseBleConnected() && !traceContext.ready) {
            val traceMac = earphoneTraceContext(state).mac
            Log.w(
                tag,
                "[CabCaseConnect] 暂不连仓：耳机指令通道未就绪 earphoneTraceMac=$traceMac cabMac=$cabMac notifyReady=" +
                    BleTraceLogger.isEarphoneNotifyReady(traceMac) + " cmdCooldownRemainingMs=" +
                    BleTraceLogger.getEarphoneCommandCooldownRemainingMs(traceMac)
            )
            rules.trace.i("case_connect_trigger", "pending", "case", cabMac, null, null, null, "reason" to "earphone_command_not_ready")
        } else {
            // onTrigger runs before the already-connected and duplicate checks, so it is called
            // even when no connection follows.
            rules.onTrigger(cabMac)
            if (stateProvider().isCaseBleConnected() && TextUtils.equals(stateProvider().caseBleMac, cabMac)) {
                rules.trace.i("case_connect_trigger", "skip", "case", cabMac, null, null, null, "reason" to "already_connected")
            } else if (!BleTraceLogger.markCaseConnectTriggered(cabMac)) {
                rules.trace.i("case_connect_trigger", "skip", "case", cabMac, null, null, null, "reason" to "duplicated_in_session")
            } else {
                Log.i(tag, "tryConnectCabBleIfNeeded: cabMac=$cabMac 触发仓BLE连接")
                rules.trace.i("case_connect_trigger", "start", "case", cabMac, null, null, null)
                // The connect is followed by a report with MSG_CAB_BLE_MATCH_SUCCESS, which
                // reportConnectionEvent routes to connectManager.reportCaseMatched.
                rules.connect(cabMac)
                rules.report(MSG_CAB_BLE_MATCH_SUCCESS, "仓BLE获取成功", cabMac)
            }
        }
    }

    /**
     * 未连接经典蓝牙设备时更新当前显示名称。
     */
    fun updateCurrentName(name: String) {
        // The display name is only changed while no classic device is set. With a classic device,
        // its own name takes precedence.
        if (requireState().btDevice != null) {
            return
        }
        if (twsStateLiveData.value != null) {
            twsStateLiveData.value?.setCurrentName(name)
            // setCurrentName changes the object in place, and republishing the same object
            // notifies observers.
            twsStateLiveData.setOrPostValue(requireState())
        }
    }

    /**
     * 更新当前经典蓝牙设备：已连仓 BLE 与新设备的映射不一致时先断开仓 BLE。
     */
    fun updateCurrentBtDevice(bean: DevicesInfoBean) {
        // A new current device resets the sync timestamp.
        lastSyncTime = 0L
        // Without a published state, a fresh TwsDeviceState is used. The mismatch check then finds
        // no connected case and is skipped.
        val value = twsStateLiveData.value ?: TwsDeviceState()
        val mac: String? = bean.mac
        // Mismatch rules for a connected case C and new classic MAC B, checked in order. (1) If
        // the cache maps B to case M, the case is dropped when C differs from M. (2) Otherwise, if
        // the last classic MAC L differs from B and L maps to C, it is dropped. (3) Otherwise, if
        // the earbuds BLE MAC maps to a classic MAC other than B, it is dropped.
        if (value.isCaseBleConnected()) {
            val caseBleMac = value.caseBleMac.takeIf { isValidMac(it) }
            if (caseBleMac != null && mac != null) {
                val btMac = mac.takeUnless { TextUtils.isEmpty(it) }
                if (btMac != null) {
                    // Only cached case MACs that pass isValidMac take part in the comparison. An
                    // invalid entry counts as no mapping.
                    val mappedCaseMac = ServiceHub.getCacheInterface().getBleData(btMac)?.second?.takeIf { isValidMac(it) }
                    val mismatch = if (mappedCaseMac != null) {
                        !caseBleMac.equals(mappedCaseMac, ignoreCase = true)
                    } else {
                        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac().takeUnless { TextUtils.isEmpty(it) }
                        val lastCaseMac = if (lastBtMac != null && !TextUtils.equals(lastBtMac, btMac)) {
                            ServiceHub.getCacheInterface().getBleData(lastBtMac)?.second?.takeIf { isValidMac(it) }
                        } else {
                            null
                        }
                        // Example: case C is connected, B has no cache entry, and the last MAC L
                        // maps to C. The connected case then belongs to the previous device, so
                        // mismatch is true.
                        if (lastCaseMac != null && lastCaseMac.equals(caseBleMac, ignoreCase = true)) {
                            true
                        } else {
                            val earphoneBleMac = value.earphoneBleMac.takeUnless { TextUtils.isEmpty(it) }
                            if (earphoneBleMac == null || earphoneBleMac.isBlank()) {
                                false
                            } else {
                                val btMacForEarphoneBleMac = ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(earphoneBleMac)
                                // An empty reverse mapping means the earbuds BLE MAC is tied to no
                                // classic MAC, which does not count as a mismatch.
                                btMacForEarphoneBleMac.isNotEmpty() && !TextUtils.equals(btMacForEarphoneBleMac, btMac)
                            }
                        }
                    }
                    if (mismatch) {
                        tracer.trace(
                            "case_connect_trigger", "pending", "case", value.caseBleMac,
                            "reason" to "disconnect_case_bt_mapping_mismatch",
                            "btMac" to bean.mac
                        )
                        // The case is disconnected before the new device is stored, so the state
                        // is never published with the new device next to the old case.
                        disconnectCaseBle(value.caseBleMac)
                    }
                }
            }
        }
        value.setCurrentBtDevice(bean)
        // syncEarphoneIdentity works on the LiveData's current object and may publish once on its
        // own before the final publish below.
        syncEarphoneIdentity(bean.mac)
        twsStateLiveData.setOrPostValue(value)
    }

    /**
     * 设备切换后重建耳机指令通道：先确定传输方式，再按 SPP / BLE 重连。
     */
    private suspend fun reconnectEarphoneChannels(model: AdaptationConfig) {
        // Without permission, adapter, a classic connection and a classic MAC, the rebuild is
        // skipped entirely and no channel is touched.
        if (!hasBlePermission() || !isBluetoothEnabled()) {
            Log.w(TAG, "reconnectEarphoneChannels skip: bt permission or adapter off")
            return
        }
        val tws = requireState()
        if (!tws.isBtConnected) {
            Log.w(TAG, "reconnectEarphoneChannels skip: classic bt not connected")
            return
        }
        val btMac = tws.btMac.trim()
        if (btMac.isBlank()) {
            Log.w(TAG, "reconnectEarphoneChannels skip: bt mac empty")
            return
        }
        val current = (AdaptationManager.sharedStateFlow.value as AdaptationState)
        Log.i(
            TAG,
            "reconnectEarphoneChannels start preference=" + (current.earphoneTransport ?: current.config.defaultPreference) +
                " model=" + model.modelName + " btMac=" + btMac
        )
        // resolveTransport runs first because it updates AdaptationManager. getEffectiveTransport
        // is read only afterwards.
        resolveTransport(tws)
        val transport = AdaptationManager.getEffectiveTransport()
        // A null effective transport means no decision is confirmed yet. Nothing is torn down in
        // that case.
        if (transport == null) {
            Log.i(TAG, "reconnectEarphoneChannels skip: transport not confirmed")
            return
        }
        // The current earbuds BLE link is dropped in both the SPP and the BLE case, so the BLE
        // branch below starts from a disconnected link.
        val earphoneBleMac = tws.earphoneBleMac.takeUnless { it.isBlank() }
        if (earphoneBleMac != null) {
            disconnectEarphoneBle(earphoneBleMac)
        }
        // On SPP the channel is ensured. On anything else the SPP channel is closed and the flag
        // is cleared and published, and sppOk is false.
        val sppOk = if (transport == ConnectionType.SPP) {
            ensureSppCommandChannel(btMac)
        } else {
            BluetoothServiceManager.getInstance().earphoneService.disconnectSppCommandChannel()
            tws.earphoneSppConnected = false
            twsStateLiveData.setOrPostValue(tws)
            false
        }
        // For BLE, remembering the resolved MAC in tempEarphoneBleMac lets onBleDeviceConnected
        // recognise the link as earbuds BLE when it comes up. Mode 0 goes through
        // connectManager.reportConnection.
        if (transport == ConnectionType.BLE) {
            val resolvedBleMac = resolveEarphoneBleMac(btMac)
            if (!resolvedBleMac.isNullOrEmpty()) {
                tempEarphoneBleMac = resolvedBleMac
                reportConnectionEvent(0, "设备切换重建耳机BLE", resolvedBleMac)
            }
        }
        Log.i(TAG, "reconnectEarphoneChannels done sppOk=$sppOk earBle=" + requireState().earphoneBleMac)
        // The channel sync runs on every path past the transport check, whether or not any channel
        // came up.
        channelSync.sync("device_switch_done")
    }

    /**
     * BLE 设备连接成功：按临时 MAC 或已保存的匹配数据识别为耳机 BLE 或仓 BLE。
     */
    fun onBleDeviceConnected(bean: DevicesInfoBean, gatt: BluetoothGatt?) {
        // Identification order: the temporary earbuds MAC, the temporary case MAC, the cached BLE
        // data for the current classic MAC, and then the cached data for the last classic MAC. In
        // the cached data, first is the earbuds BLE MAC, second is the case BLE MAC and third is
        // the name.
        if (TextUtils.equals(bean.mac, tempEarphoneBleMac)) {
            Log.i(TAG, "addDevices 当前的设备是耳机BLE")
            earphoneBleConnector.onConnected(bean, gatt)
        } else if (TextUtils.equals(bean.mac, tempCaseBleMac)) {
            Log.e(TAG, "addDevices 当前的设备是仓BLE")
            caseBleConnector.onConnected(bean, gatt)
        } else {
            // For a device that matches neither temporary MAC, the cached pair of the current
            // classic device is consulted, and the early returns stop at the first match.
            val bleData = ServiceHub.getCacheInterface().getBleData(requireState().btMac)
            if (bleData != null) {
                if (TextUtils.equals(bleData.first, bean.mac)) {
                    earphoneBleConnector.onConnected(bean, gatt)
                    updateCurrentName(bleData.third ?: "")
                    return
                }
                if (TextUtils.equals(bleData.second, bean.mac)) {
                    caseBleConnector.onConnected(bean, gatt)
                    updateCurrentName(bleData.third ?: "")
                    return
                }
            }
            // Fallback for a link that comes up before the current classic device is known: the
            // pair cached for the last classic MAC is used.
            val lastBleData = ServiceHub.getCacheInterface().getBleData(ServiceHub.getCacheInterface().getLastBtMac())
            if (TextUtils.equals(lastBleData?.first, bean.mac)) {
                earphoneBleConnector.onConnected(bean, gatt)
                updateCurrentName(lastBleData?.third ?: "")
            } else if (TextUtils.equals(lastBleData?.second, bean.mac)) {
                caseBleConnector.onConnected(bean, gatt)
                updateCurrentName(lastBleData?.third ?: "")
            } else {
                Log.e(
                    TAG,
                    "addDevices 没有正确识别仓,耳机, mTempCaseBleMac=$tempCaseBleMac mTempEarphoneBleMac=$tempEarphoneBleMac"
                )
            }
        }
    }

    /**
     * 断开指定 MAC 的仓 BLE（仅当其为当前仓 BLE 时）。
     */
    fun disconnectCaseBle(mac: String) {
        // The method does nothing unless mac equals the stored case MAC.
        val value = twsStateLiveData.value
        if (TextUtils.equals(value?.caseBleMac, mac)) {
            val bluetoothDevice = value?.getCaseDevice()?.bluetoothDevice
            // The FastBLE disconnect happens only when a BluetoothDevice is attached. The state is
            // cleared either way.
            if (bluetoothDevice != null) {
                BleManager.getInstance().disconnect(BleDevice(bluetoothDevice))
            }
            // value is non-null here: mac is a non-null String, and TextUtils.equals(null, mac) is
            // false, so a null value never passes the check above.
            value!!.disconnectCaseBle()
            // Clearing the temporary case MAC stops a later link with that address from being
            // treated as the case.
            tempCaseBleMac = null
            disconnectLog.recordCase("disconnect_case_ble", mac)
            twsStateLiveData.setOrPostValue(value)
            caseSync.sync("case_ble_disconnected")
        }
    }

    /**
     * 断开指定 MAC 的耳机 BLE（仅当其为当前耳机 BLE 时）。
     */
    fun disconnectEarphoneBle(mac: String) {
        // The check uses plain string equality, so the stored earbuds BLE MAC must match mac
        // exactly, letter case included.
        val value = twsStateLiveData.value
        if (value != null && value.earphoneBleMac == mac) {
            val bluetoothDevice = value.getEarphoneBleDevice()?.bluetoothDevice
            if (bluetoothDevice != null) {
                BleManager.getInstance().disconnect(BleDevice(bluetoothDevice))
            }
            value.disconnectEarphoneBle()
            tempEarphoneBleMac = null
            disconnectLog.recordEarphone("disconnect_earphone_ble", mac)
            // The reconnect hold is cleared for this MAC, so tryConnectCabBleIfNeeded no longer
            // waits on this earbuds reconnect.
            BleTraceLogger.clearReconnectHold("earphone", mac)
            twsStateLiveData.setOrPostValue(value)
            channelSync.sync("earphone_ble_disconnected")
        }
    }

    /**
     * 投递链路事件；扫描停止 / 复位时先清空队列中尚未处理的事件。
     */
    fun postLinkEvent(event: BleLinkEvent) {
        // Scan start/stop, reset and a newly seen peripheral all clear the state machine's pending
        // target.
        val machine = linkStateMachine
        if (machine != null && (event == BleLinkEvent.ScanStopped || event == BleLinkEvent.Reset ||
                event is BleLinkEvent.ScanStarted || event is BleLinkEvent.PeripheralSeen)
        ) {
            machine.pendingTarget = null
        }
        val bus = linkEventBus
        val channel = bus.channel
        // On scan stop or reset, events still queued are drained and discarded before this one is
        // sent, so the consumer does not act on stale scan events. An event the consumer has
        // already taken is not affected.
        if (event is BleLinkEvent.ScanStopped || event is BleLinkEvent.Reset) {
            while (channel.tryReceive().isSuccess) {
            }
        }
        // trySend never suspends the caller. When the channel cannot accept the event, it is
        // logged and lost.
        if (channel.trySend(event).isFailure) {
            Log.w(bus.tag, "link event dropped: $event")
        }
    }

    /**
     * 确保耳机 SPP 指令通道已连接（仅在已确认走 SPP 时）。
     */
    fun ensureSppCommandChannel(mac: String?): Boolean {
        // A null or empty MAC returns false before any transport check or trace.
        if (mac.isNullOrEmpty()) {
            return false
        }
        // SPP is only opened once the effective transport is SPP. The trace reason tells whether
        // the earbuds transport is in use but is not SPP, or no transport is confirmed.
        if (AdaptationManager.getEffectiveTransport() != ConnectionType.SPP) {
            val reason = if ((AdaptationManager.sharedStateFlow.value as AdaptationState).usesEarphoneTransport()) "runtime_ble_preferred" else "transport_not_confirmed"
            tracer.trace("earphone_spp_command", "skip", "earphone", mac, "reason" to reason)
            return false
        }
        val value = twsStateLiveData.value ?: return false
        val earphoneService = BluetoothServiceManager.getInstance().earphoneService
        val sppCommandChannelMac = earphoneService.getSppCommandChannelMac()
        // An SPP channel that has no MAC recorded counts as the same channel. Example: the channel
        // MAC is empty and mac is B, so sameChannel is true.
        val sameChannel = sppCommandChannelMac == null || sppCommandChannelMac.isBlank() ||
            TextUtils.equals(sppCommandChannelMac, mac)
        // Fast path: the flag, the live channel and the MAC all agree, so only the sync runs and
        // true is returned without reconnecting.
        if (value.earphoneSppConnected && earphoneService.isSppCommandChannelConnected() && sameChannel) {
            channelSync.sync("spp_already_connected")
            return true
        }
        // A stale flag is cleared first. A channel that is live but points at another device is
        // closed, so the connect below targets this device.
        if (value.earphoneSppConnected && (!earphoneService.isSppCommandChannelConnected() || !sameChannel)) {
            value.earphoneSppConnected = false
            if (!sameChannel && earphoneService.isSppCommandChannelConnected()) {
                earphoneService.disconnectSppCommandChannel()
            }
        }
        // Without a classic device there is nothing to open SPP on. The flag stays cleared, and
        // because it is not republished here, observers keep the previous value.
        val btDevice = value.btDevice ?: return false
        val connected = earphoneService.ensureSppCommandChannelConnected(btDevice.toBluetoothDeviceCompat())
        if (connected) {
            // On success the flag, the ready marker, the published state and the device link are
            // all updated before the channel sync runs.
            value.earphoneSppConnected = true
            BleTraceLogger.markEarphoneSppCommandReady(mac)
            twsStateLiveData.setOrPostValue(value)
            syncAw01BluetoothDeviceLinkFrom(value)
            channelSync.sync("spp_ensure_connected")
            tracer.trace("earphone_spp_command", "success", "earphone", mac, "uuid" to "2023")
        } else {
            tracer.trace("earphone_spp_command", "fail", "earphone", mac, "uuid" to "2023")
        }
        return connected
    }

    /**
     * 当前 TWS 设备状态：调用方读取的是状态本身，观察变化用 twsStateLiveData。
     */
    fun getTwsState(): TwsDeviceState = requireState()

    /**
     * 取当前 TWS 状态（必定已初始化）。
     */
    fun requireState(): TwsDeviceState {
        // This relies on the LiveData being seeded in init and only ever set to non-null states.
        // Calling it before init completes throws.
        return twsStateLiveData.value!!
    }

    /**
     * 触发设备列表刷新：取消上一次加载后在主线程重新加载。
     */
    fun loadDevices(reason: String) {
        // The transport preference is restored before each load, so the loader sees the preference
        // for the last device.
        restoreTransportPreference()
        val loader = deviceLoader
        // Cancelling the previous job means only the latest request runs to completion. Rapid
        // calls collapse into one load.
        loader.job?.cancel()
        val context = loader.context
        Log.i(context.tag, "loadDevices: $reason wait")
        // A failing load is logged with its reason instead of reaching the default uncaught
        // handler.
        val handler = CoroutineExceptionHandler { _, throwable ->
            Log.w(loader.context.tag, "loadDevices: $reason", throwable)
        }
        loader.job = context.scope.launch(Dispatchers.Main + handler) {
            loader.load(reason)
        }
    }

    /**
     * 依据上次连接的经典蓝牙设备恢复传输通道偏好；当前设备已不同则重置。
     */
    fun restoreTransportPreference() {
        // Without a remembered last classic MAC there is nothing to restore.
        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac()?.takeUnless { it.isBlank() } ?: return
        val btMac = requireState().btMac.takeUnless { it.isBlank() }
        // When a different classic device is current, the remembered preference does not apply.
        // The adaptation state is refreshed instead.
        if (btMac != null && !TextUtils.equals(btMac, lastBtMac)) {
            AdaptationManager.refresh()
            return
        }
        val earphoneBleMac = ServiceHub.getCacheInterface().getBleData(lastBtMac)?.first?.takeUnless { it.isBlank() } ?: return
        if (lastBtMac.isBlank() || earphoneBleMac.isBlank()) {
            return
        }
        val model = (AdaptationManager.stateFlow.value as AdaptationState).config
        // A BLE_ONLY transport hint in the profile forces BLE. Every other hint uses the model's
        // default preference.
        val transport = if (model is EarphoneProfileModel) {
            when (model.profile?.transportHint ?: TransportHint.NONE) {
                TransportHint.BLE_ONLY -> ConnectionType.BLE
                else -> model.defaultPreference
            }
        } else {
            model.defaultPreference
        }
        // Only a cached decision for this transport and earbuds BLE MAC is used, looked up with
        // DECISION_CACHE and the current time. Without one, the state is left alone.
        val decision: EarphoneTransportDecision = TransportConfig.cachedDecision(
            transport, earphoneBleMac, TransportConfig.DECISION_CACHE, System.currentTimeMillis()
        ) ?: return
        val current = AdaptationManager.stateFlow.value as AdaptationState
        val source = decision.source
        if (source == DecisionSource.SCAN_PENDING_RETRY) {
            current.usesEarphoneTransport()
        }
        // preferred stays null, meaning use the default, when the decision is still waiting for a
        // scan retry or when its effective transport equals the default. Example: default SPP and
        // effective BLE gives preferred BLE.
        var preferred: ConnectionType? = null
        if (source != DecisionSource.SCAN_PENDING_RETRY) {
            val effective = decision.effectivePreference
            if (effective != current.config.defaultPreference) {
                preferred = effective
            }
        }
        // A new state is published only when the preference or the source changes. Config,
        // firmware version, TWS state and color scheme are carried over.
        if (current.earphoneTransport != preferred || current.transportSource != source) {
            AdaptationManager.publish(
                current,
                AdaptationState(current.config, preferred, decision.source, current.firmwareVersionCode, current.twsState, current.colorScheme)
            )
        }
    }

    /**
     * 观察 TWS 状态。
     */
    fun observeTwsState(owner: LifecycleOwner, observer: Observer<TwsDeviceState>) {
        twsStateLiveData.observe(owner, observer)
    }

    /**
     * 解析耳机 BLE MAC：优先已保存且映射一致的数据，其次正在连接的临时 MAC，最后由经典蓝牙 MAC 推算。
     */
    fun resolveEarphoneBleMac(btMac: String): String? {
        // Order: the cached earbuds MAC, if its reverse mapping is empty or points back to btMac;
        // then the temporary MAC, if FastBLE reports it connected or connecting; then derivation
        // from the classic MAC.
        val saved = ServiceHub.getCacheInterface().getBleData(btMac)?.first?.takeUnless { TextUtils.isEmpty(it) }
        if (saved != null) {
            val btMacForEarphoneBleMac = ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(saved)
            // Example: the cache gives E for B, but E maps back to another classic MAC X. E is
            // rejected and the temporary MAC is tried next.
            if (TextUtils.isEmpty(btMacForEarphoneBleMac) || TextUtils.equals(btMacForEarphoneBleMac, btMac)) {
                return saved
            }
        }
        val temp = tempEarphoneBleMac?.takeUnless { TextUtils.isEmpty(it) }
        if (temp != null) {
            val device = BtDeviceFounder.getDevice(temp)
            if (device != null) {
                val bleManager = BleManager.getInstance()
                if (bleManager.isConnected(device) || bleManager.isConnecting(temp)) {
                    return temp
                }
            }
        }
        // Unlike the other derivation calls, this one is not wrapped in runCatching, so a thrown
        // error reaches the caller.
        return BluetoothDataUtil.getEarphoneBleMacAddress(btMac)
    }

    /**
     * TWS 尚无耳机身份时，把 FastBLE 中已连接的耳机 BLE 同步进来。
     */
    fun syncEarphoneFromFastBle() {
        val state = requireState()
        state.btMac
        // Nothing is adopted while the gate is disabled or when the state already has an earbuds
        // identity.
        if (!SyncGate.isEnabled()) {
            return
        }
        if (state.hasEarphoneIdentity()) {
            return
        }
        if (hasBlePermission() && isBluetoothEnabled()) {
            val btMac = state.btMac
            // A LinkedHashSet drops duplicate MACs and keeps the try order: temporary MAC, then
            // cached MAC, then derived MAC. A failing derivation is skipped.
            val candidates = LinkedHashSet<String>()
            val temp = tempEarphoneBleMac
            if (temp != null) {
                candidates.add(temp)
            }
            if (!TextUtils.isEmpty(btMac)) {
                val savedEarphoneBleMac = ServiceHub.getCacheInterface().getBleData(btMac)?.first
                if (savedEarphoneBleMac != null) {
                    candidates.add(savedEarphoneBleMac)
                }
                runCatching { candidates.add(BluetoothDataUtil.getEarphoneBleMacAddress(btMac)) }
            }
            val bleManager = BleManager.getInstance()
            for (mac in candidates) {
                if (TextUtils.isEmpty(mac)) {
                    continue
                }
                val device = BtDeviceFounder.getDevice(mac)
                // A candidate is adopted only when FastBLE reports it connected. Unknown or
                // disconnected candidates are skipped.
                if (device == null || !bleManager.isConnected(device)) {
                    continue
                }
                val gatt = runCatching { bleManager.getBluetoothGatt(BleDevice(device)) }.getOrNull()
                // The first connected candidate goes through the normal earbuds connect path with
                // its GATT, or null when the GATT lookup throws, and the loop stops.
                earphoneBleConnector.onConnected(BleCommandHandler.toDevicesInfoBean(device), gatt)
                tracer.trace("earphone_tws_sync", "success", "earphone", mac, "reason" to "fastble_connected_tws_empty")
                return
            }
        }
    }

    /**
     * 上报连接事件：仓 BLE 匹配成功单独处理。
     */
    fun reportConnectionEvent(modeType: Int, from: String, mac: String) {
        // Case matches go to connectManager.reportCaseMatched. Every other mode, including the 0
        // used by reconnectEarphoneChannels, goes to reportConnection.
        if (modeType == MSG_CAB_BLE_MATCH_SUCCESS) {
            connectManager.reportCaseMatched(from, mac)
        } else {
            connectManager.reportConnection(modeType, from, mac)
        }
    }

    /**
     * 扫描状态变化：
     * - 开始扫描：投递 ScanStarted，立即触发一次重试，并对齐连接阶段
     * - 结束扫描：投递 ScanStopped
     */
    override fun onScanStateChanged(isScanning: Boolean) {
        if (isScanning) {
            // The event is posted before the retry, so the pending target and queued scan events
            // are reset first. The stage sync runs later on the app scope.
            postLinkEvent(BleLinkEvent.ScanStarted())
            startRetry("bleStateChange", true)
            ServiceHub.appScope.launch { connectManager.syncConnectingStageOnScanStarted("bleStateChange") }
        } else {
            postLinkEvent(BleLinkEvent.ScanStopped)
        }
    }

    /**
     * 经典蓝牙设备被添加：
     * - 非 TWS 类型直接忽略
     * - 非本品牌设备、已有当前设备或已连接时不处理
     * - 其他情况投递 PeripheralSeen
     */
    override fun onDeviceAdded(deviceObj: DevicesInfoBean) {
        Log.i(TAG, "addDevices: " + deviceObj.name + " " + deviceObj.mac + " type=" + deviceObj.type)
        // Only devices of the TWS device type are considered. Others are ignored without logging
        // beyond the line above.
        if (BtDeviceFounder.isTwsDeviceType(deviceObj.bluetoothDevice)) {
            if (!isTwsDevice(deviceObj.bluetoothDevice)) {
                Log.e(TAG, "addDevices 当前设备不是Nimbus设备 " + deviceObj.name + " " + deviceObj.mac + " type=" + deviceObj.type)
                return
            }
            // While any classic device is current, a new one is set aside. Only a different MAC is
            // logged; a repeat of the current one returns silently.
            val currentDevice = requireState().btDevice
            if (currentDevice != null) {
                if (!TextUtils.equals(currentDevice.mac, deviceObj.mac)) {
                    Log.e(TAG, "addDevices 当前已经连接上了Nimbus设备" + currentDevice.mac + " 这个设备先搁置处理 name=" + deviceObj.name + " mac=" + deviceObj.mac + " type=" + deviceObj.type)
                }
                return
            }
            // Nothing is posted while classic Bluetooth already counts as connected.
            if (!requireState().isBtConnected) {
                postLinkEvent(BleLinkEvent.PeripheralSeen(deviceObj))
            }
        }
    }

    /**
     * 重试定时器回调：委托 retryScheduler。
     */
    override fun startRetry(time: Long, force: Boolean) {
        // This overload only forwards to retryScheduler. The String/Boolean overload below does
        // the actual retry work.
        retryScheduler.startRetry(time, force)
    }

    /**
     * 获取连接队列。
     */
    override fun getConnectQueue(): ArrayList<DevicesInfoBean> {
        // The queue is null while Bluetooth permission is missing; callers get an empty one.
        return bleController.getConnectQueue() ?: ArrayList()
    }

    /**
     * 获取待处理队列。
     */
    override fun getPendingQueue(): ArrayList<DevicesInfoBean> {
        // Returned as the controller gives it, without the empty-list fallback of getConnectQueue.
        return bleController.getPendingQueue()
    }

    /**
     * 当前设备别名变化时回流到 TWS 状态。
     */
    override fun onDeviceRemoved(deviceObj: DevicesInfoBean) {
        // Only an alias change of the current device is acted on. Going through
        // updateCurrentBtDevice reruns its case-mapping check and republishes.
        val currentDevice = requireState().btDevice
        if (currentDevice != null && currentDevice.mac == deviceObj.mac && !TextUtils.equals(currentDevice.alias, deviceObj.alias)) {
            currentDevice.alias = deviceObj.alias
            updateCurrentBtDevice(currentDevice)
        }
    }

    /**
     * 设备断开回调：
     * - 只处理当前 TWS 组内或上次连接的设备
     * - TWS 类型投递 PeripheralChanged，其他投递 CaseSeen
     */
    override fun onDeviceChanged(deviceObj: DevicesInfoBean) {
        // A device is handled if it belongs to the current TWS group, or if it is of the TWS type
        // and matches the remembered last classic MAC. An empty last MAC never matches.
        val isCurrentDevice = twsStateLiveData.value?.isPartOfTws(deviceObj) == true
        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac()
        val isLastBtDevice = BtDeviceFounder.isTwsDeviceType(deviceObj.bluetoothDevice) &&
            !TextUtils.isEmpty(lastBtMac) &&
            TextUtils.equals(lastBtMac, deviceObj.mac)
        if (!isCurrentDevice && !isLastBtDevice) {
            Log.e(TAG, "disDevices 不是当前连接的设备不处理 name=: " + deviceObj.name + " " + deviceObj.mac)
            return
        }
        // The same type check then picks the event: TWS type gives PeripheralChanged, anything
        // else (such as a case) gives CaseSeen.
        if (BtDeviceFounder.isTwsDeviceType(deviceObj.bluetoothDevice)) {
            postLinkEvent(BleLinkEvent.PeripheralChanged(deviceObj))
        } else {
            postLinkEvent(BleLinkEvent.CaseSeen(deviceObj))
        }
    }

    /**
     * 确定耳机传输方式（SPP / BLE）：设备或耳机 BLE MAC 变化时重置偏好，按决策结果切换通道并上报。
     */
    suspend fun resolveTransport(tws: TwsDeviceState) {
        val btMac = tws.btMac
        // Without a classic MAC, no transport is resolved.
        if (TextUtils.isEmpty(btMac)) {
            return
        }
        val current = (AdaptationManager.sharedStateFlow.value as AdaptationState)
        // The MACs recorded in AdaptationManager's stored TWS state are the previous values the
        // changes are measured against. Blank counts as absent.
        val prevBtMac = current.twsState?.btMac?.takeUnless { it.isBlank() }
        val prevEarphoneBleMac = current.twsState?.earphoneBleMac?.takeUnless { it.isBlank() }
        // The next earbuds BLE MAC comes from the state or, failing that, from derivation. A
        // failed derivation gives null.
        var nextEarphoneBleMac: String? = tws.earphoneBleMac.takeUnless { it.isBlank() }
        if (nextEarphoneBleMac == null) {
            nextEarphoneBleMac = runCatching { BluetoothDataUtil.getEarphoneBleMacAddress(btMac) }.getOrNull()
                ?.takeUnless { it.isBlank() }
        }
        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac()?.takeUnless { it.isBlank() }
        // Comparison ignores case. With no previous MAC, a change is only assumed when a transport
        // is already in use and the last remembered MAC differs. Example: previous null, transport
        // in use, last L, current B, so btMacChanged is true.
        val btMacChanged = if (prevBtMac != null) {
            !btMac.equals(prevBtMac, ignoreCase = true)
        } else {
            current.usesEarphoneTransport() && lastBtMac != null && !btMac.equals(lastBtMac, ignoreCase = true)
        }
        // An earbuds MAC change needs both values known. A change from unknown to known does not
        // count.
        val earphoneBleMacChanged = prevEarphoneBleMac != null && nextEarphoneBleMac != null &&
            !prevEarphoneBleMac.equals(nextEarphoneBleMac, ignoreCase = true)
        val notDecided = !current.usesEarphoneTransport()
        // A device change, an earbuds MAC change, or a transport not yet in use forces a fresh
        // decision instead of a cached one.
        val forceRefresh = btMacChanged || earphoneBleMacChanged || notDecided
        // On a real device change, the adaptation state and config tracker are reset. An SPP flag
        // set for the old device is cleared and published.
        if (btMacChanged || earphoneBleMacChanged) {
            AdaptationManager.refresh()
            DeviceConfigTracker.reset(if (btMacChanged) "bt_mac_changed" else "earphone_ble_mac_changed")
            val value = twsStateLiveData.value
            if (value != null && value.earphoneSppConnected) {
                value.earphoneSppConnected = false
                twsStateLiveData.setOrPostValue(value)
            }
            tracer.trace(
                "earphone_transport_switch", "reset", "earphone", btMac,
                "reason" to (if (btMacChanged) "bt_mac_changed" else "earphone_ble_mac_changed"),
                "prevBtMac" to (prevBtMac ?: lastBtMac),
                "prevEarphoneBleMac" to prevEarphoneBleMac,
                "nextEarphoneBleMac" to nextEarphoneBleMac
            )
        }
        // The effective transport is captured before the update, so the comparison after the
        // decision can detect a switch.
        val previousTransport = AdaptationManager.getEffectiveTransport()
        var earphoneBleMac: String? = tws.earphoneBleMac
        // With a classic connection, the strategy resolved for this state gives the preferred
        // transport. Without one, the current config default is used.
        val transport = if (tws.isBtConnected) {
            AdaptationStrategies.resolve(tws).defaultPreference
        } else {
            (AdaptationManager.sharedStateFlow.value as AdaptationState).config.defaultPreference
        }
        if (earphoneBleMac == null || earphoneBleMac.isBlank()) {
            earphoneBleMac = if (!TextUtils.isEmpty(btMac)) {
                runCatching { BluetoothDataUtil.getEarphoneBleMacAddress(btMac) }.getOrNull()
            } else {
                null
            }
        }
        // decideTransport gets callbacks to run the channel sync, read the state, and probe SPP
        // through ensureSppCommandChannel. The probe's Long argument is ignored.
        val decision = decideTransport(
            earphoneBleMac, transport, System.currentTimeMillis(), forceRefresh,
            { reason: String -> channelSync.sync(reason) },
            { requireState() },
            { probeBtMac: String, _: Long -> ensureSppCommandChannel(probeBtMac) }
        )
        AdaptationManager.update(tws, decision)
        // The command transport and the record-file policy follow it: the confirmed one, BLE while a probe is pending.
        EarphoneTransportRouter.applyPreference(AdaptationManager.getEffectiveTransport() ?: ConnectionType.BLE, "transport_decision_${decision.source}")
        val source = decision.source
        // While the decision waits for a scan retry, an open SPP channel is closed and its ready
        // marker cleared, so no command runs over an unconfirmed channel.
        if (source == DecisionSource.SCAN_PENDING_RETRY) {
            val value = twsStateLiveData.value
            if (value != null && value.earphoneSppConnected) {
                BluetoothServiceManager.getInstance().earphoneService.disconnectSppCommandChannel()
                value.earphoneSppConnected = false
                BleTraceLogger.clearEarphoneSppCommandReady(btMac)
                twsStateLiveData.setOrPostValue(value)
            }
        } else {
            val confirmed = AdaptationManager.getEffectiveTransport()
            // When the effective transport did not change, it is only recorded (if known). No
            // channel is touched.
            if (previousTransport == confirmed) {
                if (confirmed != null) {
                    DeviceConfigTracker.record(confirmed, "transport_decision_$source")
                }
            } else {
                val value = twsStateLiveData.value
                if (value != null) {
                    // On a switch to BLE the SPP channel is torn down. On a switch to SPP the
                    // earbuds BLE link is dropped. A switch to null closes neither.
                    if (confirmed == ConnectionType.BLE) {
                        BluetoothServiceManager.getInstance().earphoneService.disconnectSppCommandChannel()
                        value.earphoneSppConnected = false
                        BleTraceLogger.clearEarphoneSppCommandReady(btMac)
                        twsStateLiveData.setOrPostValue(value)
                    } else if (confirmed == ConnectionType.SPP) {
                        val currentEarphoneBleMac = value.earphoneBleMac.takeUnless { it.isBlank() }
                        if (currentEarphoneBleMac != null) {
                            disconnectEarphoneBle(currentEarphoneBleMac)
                        }
                    }
                    if (confirmed != null) {
                        DeviceConfigTracker.record(confirmed, "transport_switch_$source")
                    }
                    tracer.trace(
                        "earphone_transport_switch", "success", "earphone", btMac,
                        "from" to (previousTransport?.name ?: "null"),
                        "to" to (confirmed?.name ?: "null"),
                        "source" to source.name
                    )
                }
            }
        }
        // Every resolution ends with this trace, including the cache age and whether SPP is
        // supported.
        tracer.trace(
            "earphone_transport_decision", "success", "earphone", btMac,
            "effective" to decision.effectivePreference.name,
            "source" to source.name,
            "supportsSpp" to decision.supportsSpp,
            "cacheAgeMs" to decision.cacheAgeMs
        )
    }

    /**
     * 是否具备 BLE 扫描与连接权限。
     */
    override fun hasBlePermission(): Boolean {
        // Both the scan and the connect permission must be granted.
        val appInterface = IAppInterface.getInstance()
        return appInterface.hasBleScanPermission() && appInterface.hasBlePermission()
    }

    /**
     * 完整解绑当前 TWS 设备。
     */
    fun disConnect() {
        val cause = LinkCause.FULL_UNPAIR
        // The policy gets the full-unpair cause, the adapter state and the current state. The
        // resulting decision is applied by the UnpairRunner under the same cause.
        val decision = decideLink(TwsLinkPolicyContext(cause, isBluetoothEnabled(), 0L, 2000L, requireState(), null))
        linkController.applyLinkDecision(decision, cause)
        Log.i(TAG, "TWS设备状态变化 disConnect: " + twsStateLiveData.value)
    }

    /**
     * 注册蓝牙广播接收器（只注册一次）。
     *
     * 监听范围：
     * - 蓝牙开关状态
     * - 耳机插拔
     * - ACL_CONNECTED / ACL_DISCONNECTED：经典蓝牙连接状态
     * - ALIAS_CHANGED (API 30+)：别名变化
     * - A2DP / HEADSET 连接状态
     */
    fun registerBluetoothReceiver(context: Context) {
        val controller = bleController
        // The flag is set before registration is tried, so a failed registration is not retried by
        // later calls.
        if (!controller.registered) {
            controller.registered = true
            val applicationContext = context.applicationContext
            val appContext = applicationContext.applicationContext
            // A receiver that already exists is not replaced. The context is stored only alongside
            // a new receiver.
            if (controller.receiver == null) {
                controller.context = appContext
                try {
                    val receiver = BluetoothStateReceiver(controller)
                    controller.receiver = receiver
                    val filter = IntentFilter()
                    filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED")
                    filter.addAction("android.intent.action.HEADSET_PLUG")
                    filter.addAction("android.bluetooth.device.action.ACL_CONNECTED")
                    filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
                    // The alias-change action is only added from API 30, where the platform offers
                    // it.
                    if (Build.VERSION.SDK_INT >= 30) {
                        filter.addAction("android.bluetooth.device.action.ALIAS_CHANGED")
                    }
                    filter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
                    filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                    appContext.registerReceiver(receiver, filter)
                } catch (e: Exception) {
                    if (ProviderApplicationInfo.isOutLog()) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 蓝牙是否已开启。
     */
    fun isBluetoothEnabled(): Boolean {
        // Reads the adapter held by the controller, so a missing adapter would throw here rather
        // than return false.
        return bleController.bluetoothAdapter.isEnabled
    }

    /**
     * 是否为本品牌 TWS 设备。
     */
    fun isTwsDevice(device: BluetoothDevice): Boolean {
        // Delegates to the controller's candidate check. onDeviceAdded relies on it to reject
        // other devices.
        return bleController.isTwsCandidate(device)
    }

    /**
     * 触发一次设备列表刷新。
     */
    override fun update() {
        // The interface's refresh hook becomes a device load with reason "update".
        loadDevices("update")
    }

    /**
     * 重试：未连接经典蓝牙设备时从系统已连接设备中挑选并投递 PeripheralSeen；快速模式下再刷新设备列表。
     */
    fun startRetry(from: String, isQuickRetry: Boolean) {
        // With no picker, only a quick retry reloads devices. A slow retry does nothing.
        val picker = classicBtPicker
        if (picker == null) {
            if (isQuickRetry) {
                loadDevices(from)
            }
            return
        }
        // Without permission or an enabled adapter, nothing happens, not even the quick reload.
        if (hasBlePermission() && isBluetoothEnabled()) {
            lastSyncTime = 0L
            val btDevice = requireState().btDevice
            var bean: DevicesInfoBean? = null
            // A classic device is picked only while none is current and the picker's source
            // reports permission and an enabled adapter. An empty device list leaves bean null.
            if (btDevice == null && picker.source.hasPermission() && picker.source.isEnabled()) {
                val list = picker.source.devices()
                if (!list.isEmpty()) {
                    bean = picker.pick(list)
                }
            }
            if (bean != null) {
                tracer.trace("classic_bt_sync", "success", "tws", bean.mac, "from" to from)
                // The picked device enters the same event path as a newly seen peripheral.
                postLinkEvent(BleLinkEvent.PeripheralSeen(bean))
            }
            // The quick reload runs whether or not a device was picked.
            if (isQuickRetry) {
                loadDevices(from)
            }
        }
    }
}
