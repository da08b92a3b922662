/*
 * Coordinates earphone firmware upgrades and firmware-info queries. The public entry points
 * resolve the device (directly in SPP mode, through host.transformBleMac otherwise), lazily create
 * an EarphoneOtaManager and connect through EarphoneSocketConnectBridge. The upgrade then starts
 * after a short settle delay. The manager reports back through the IEarphoneOtaHost callbacks,
 * which are forwarded to registered listeners via EarphoneOtaCallbackBridge and to the host's
 * operate-result callbacks keyed by EarphoneID. Connection state lives in the global
 * BluetoothMode.status, set to 3 after a connect succeeds and to 0 on reset. Interrupts may become
 * delayed retries that destroy and rebuild the OTA context, bounded per policy, and cancelOTA
 * drops any start or retry still pending.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.SystemClock
import android.util.Log

import org.dalsaria.android.core.communication.BluetoothMode

import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder
import com.dalsaria.aw01.services.bluetooth.core.listener.DefaultBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.core.ota.EarphoneOtaManager
import com.dalsaria.aw01.services.bluetooth.core.ota.IEarphoneOtaHost
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.textparser.earphone.OtaFirmwareParser
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

import java.io.File

/**
 * Serves as host for the OTA manager and both bridges, passing itself to them so their events come
 * back here; every outside effect goes through the injected Host.
 */
class EarphoneOtaCoordinator(private val host: Host) : IEarphoneOtaHost, EarphoneOtaCallbackBridge.Host,
    EarphoneSocketConnectBridge.Host {

    /**
     * Retry budget for one category of interrupt; key indexes otaStateRetryCount, so each key has
     * its own separate count.
     */
    data class OtaRetryPolicy(
        val key: String,
        val maxRetryCount: Int,
        val retryDelayMs: Long
    )

    /**
     * Services supplied by the owner: callback registration and dispatch keyed by IBaseID,
     * timeouts, BLE address translation, init state, logging and the app context.
     */
    interface Host {
        fun addCallback(id: IBaseID, callback: XFunc1<*>?)
        fun callbackOperateResulRunningCallback(id: IBaseID, callback: XFunc1<*>?)
        fun callbackOperateResultSuccess(cmd: Byte, ser: Byte, data: Any?): Boolean
        fun callbackOperateResultFail(cmd: Byte, ser: Byte, code: Int, msg: String?): Boolean
        fun cancelCallbackOperateResulRunning(id: IBaseID): Boolean
        fun cancelTimeout(id: IBaseID)
        fun startTimeout(id: IBaseID, delay: Long)
        /**
         * Called only outside SPP mode; the coordinator acts on the result only when it reports
         * success with a non-null device.
         */
        fun transformBleMac(
            id: IBaseID,
            appContext: Context?,
            device: BluetoothDeviceCompat?,
            callback: XFunc1<BluetoothOperateResult<BluetoothDeviceCompat>>
        )
        fun isInit(): Boolean
        fun isTaskRunning(id: IBaseID): Boolean
        fun logD(log: String?)
        fun logE(log: String?)
        fun getAppContext(): Context?
    }

    companion object {
        /**
         * Timeout for a firmware-info query, 15 s, started by innerGetFirmwareInfo and cancelled
         * by cancelOTA.
         */
        private const val FIRMWARE_DELAY_TIME: Long = 15000
        private const val COORDINATOR_LOG_TAG = "EarphoneOtaCoordinator"
        /**
         * Wait between a successful connect and startOta; HarmonyOS, as reported by
         * BleTraceLogger, gets the longer 1200 ms value.
         */
        private const val OTA_CONNECT_SETTLE_DELAY_MS = 180L
        private const val OTA_CONNECT_SETTLE_DELAY_HARMONY_MS = 1200L
        private const val CAN_UPDATE_RETRY_DELAY_MS = 1200L
        private const val ASK_ENTER_UPGRADE_RETRY_DELAY_MS = 2500L
        /**
         * An interrupt counts as an early start failure when elapsedSinceOtaStart is from 1 to
         * 8000 ms inclusive and no positive progress has been seen.
         */
        private const val EARLY_START_MESSAGE_ERROR_WINDOW_MS = 8000L
        /**
         * Per-key retry limits: with a limit of 2, the first two matching interrupts are retried
         * and the third is dispatched as a normal interrupt.
         */
        private const val MAX_CAN_UPDATE_RETRY_COUNT = 1
        private const val MAX_ASK_ENTER_UPGRADE_RETRY_COUNT = 2
        private const val MAX_EARLY_START_MESSAGE_ERROR_RETRY_COUNT = 3
        /**
         * Compared with the simple class name of the manager's current state, so these strings
         * must match those class names for the state-specific policies to apply.
         */
        private const val CAN_UPDATE_STATE_NAME = "CanUpdateOTAState"
        private const val ASK_ENTER_UPGRADE_STATE_NAME = "AskEnterUpgradeOTAState"
        private const val EARLY_START_MESSAGE_ERROR_RETRY_KEY = "EarlyStartMessageError"
        /**
         * Values for setOtaMode; only OTA_MODE_SPP is tested, and any other value takes the
         * address-translation path.
         */
        @JvmField
        val OTA_MODE_SPP = 1
        @JvmField
        val OTA_MODE_BLE = 2
    }

    /**
     * Both bridges are created lazily by ensureBridges, which requires a non-null app context.
     */
    private var otaCallbackBridge: EarphoneOtaCallbackBridge? = null
    private var socketConnectBridge: EarphoneSocketConnectBridge? = null
    /**
     * Created lazily by checkUpdateOtaContext and kept afterwards; destroyOTA calls destroy on it
     * but keeps the reference, so it is reused.
     */
    override var otaManager: EarphoneOtaManager? = null
        private set
    private val otaCallbackHolder = BluetoothCallbackHolder<String, IEarphoneOtaListener>()
    /**
     * Outer key is a String, inner holder maps IBaseID to connect listeners; owned here but filled
     * and read by the socket bridge.
     */
    private val socketConnectCallbackHolder =
        BluetoothCallbackHolder<String, BluetoothCallbackHolder<IBaseID, IBluetoothConnectListener>>()
    /**
     * Retries used per policy key. Cleared when a caller-supplied listener starts a session, on
     * success and in clearHolders; retries pass a null listener, so the count survives across
     * them.
     */
    private val otaStateRetryCount: MutableMap<String, Int> = mutableMapOf()
    /**
     * Remembered so a retry can restart with the same device and file without the original caller.
     */
    private var currentOtaDevice: BluetoothDeviceCompat? = null
    private var currentOtaFilePath: String? = null
    private var currentOtaMode: Int = OTA_MODE_SPP
    /**
     * elapsedRealtime of the last dispatchOtaStart; 0 means no session is being timed.
     */
    private var lastOtaStartAtMs: Long = 0
    /**
     * Last non-null progress; null means nothing reported since the start was dispatched.
     */
    private var lastOtaProgressPercent: Float? = null
    /**
     * Kept so cancelOTA and later schedules can cancel a start that has not run yet.
     */
    private var pendingStartOtaRunnable: Runnable? = null
    private var pendingRetryOtaRunnable: Runnable? = null

    /**
     * Long.MAX_VALUE when no start is recorded, so the early-error window check fails; a start at
     * 10000 with now 12500 gives 2500.
     */
    private fun elapsedSinceOtaStart(): Long {
        if (lastOtaStartAtMs <= 0L) {
            return Long.MAX_VALUE
        }
        return SystemClock.elapsedRealtime() - lastOtaStartAtMs
    }

    override val appContext: Context?
        get() = host.getAppContext()

    override fun isInit(): Boolean = host.isInit()

    override fun logD(log: String?) {
        host.logD(log)
    }

    /**
     * Ensures the manager and its context first, so this may create the manager; returns null if
     * there is neither an app context nor an existing manager.
     */
    override fun findCurrentDevice(): BluetoothDevice? {
        checkUpdateOtaContext()
        return otaManager?.device
    }

    /**
     * Empty string when no device is known.
     */
    override fun findCurrentDeviceKey(): String {
        return findCurrentDevice()?.address.orEmpty()
    }

    /**
     * Connect events from the manager are relayed to the socket bridge, which notifies the
     * listeners registered through syncConnectDevice.
     */
    override fun onOtaConnectStart() {
        ensureBridges()
        socketConnectBridge?.callbackConnectStart()
    }

    override fun onOtaConnectFail() {
        host.logD("=callback connect fail=")
        ensureBridges()
        socketConnectBridge?.callbackConnectFail()
    }

    override fun onOtaConnectSuccess() {
        host.logD("=callback connect success=")
        ensureBridges()
        socketConnectBridge?.callbackConnectSuccess()
    }

    /**
     * Logs diagnostics, then either schedules a retry or, failing that, cancels, notifies OTA
     * listeners and fails the OTA operate result.
     */
    override fun onOtaInterrupt(errCode: Int, errMsg: String?) {
        val state = otaManager?.currentOtaState
        val stateName = state?.javaClass?.simpleName ?: "null"
        val elapsed = elapsedSinceOtaStart()
        val progress = lastOtaProgressPercent
        host.logD(
            "=onOtaInterrupt= state=$stateName errCode=$errCode errMsg=$errMsg sinceStartMs=$elapsed progress=$progress harmony=${BleTraceLogger.isHarmonyOs()}"
        )
        host.logD("=onOtaInterrupt= protocol=${otaManager?.buildProtocolSnapshot() ?: "otaManager=null"}")
        // Must run before cancelOTA, because the retry decision reads the start time and progress
        // that cancelOTA resets.
        if (tryRetryOtaState(stateName, errCode, errMsg)) {
            host.logD("=onOtaInterrupt= retry triggered, skip dispatch interrupt")
            return
        }
        // Clears timeouts, pending runnables and running callbacks before the failure is reported.
        cancelOTA()
        ensureBridges()
        otaCallbackBridge?.callbackOtaInterrupt(errCode, errMsg)
        host.callbackOperateResultFail(
            EarphoneID.OTA.cmd_id,
            EarphoneID.OTA.ser_id,
            BluetoothOperateErrValue.EARPHONE_OTA_INTERRUPT.code,
            BluetoothOperateErrValue.EARPHONE_OTA_INTERRUPT.msg
        )
    }

    override fun onOtaPause(errCode: Int, errMsg: String?) {
        host.logE("call back-pause")
        ensureBridges()
        otaCallbackBridge?.callbackOtaPause(errCode, errMsg)
    }

    override fun onOtaProgress(info: String?, percent: Float?) {
        // A null percent keeps the previous value, so a null update after real progress does not
        // reopen the early-error window.
        if (percent != null) {
            lastOtaProgressPercent = percent
        }
        ensureBridges()
        otaCallbackBridge?.callbackOtaProcessInfo(info, percent)
    }

    /**
     * Clears timing and retry counts before notifying, then returns the shared mode status to 0.
     */
    override fun onOtaSuccess() {
        resetOtaSessionTracking()
        resetOtaRetryBudget()
        ensureBridges()
        otaCallbackBridge?.callbackOtaSuccess()
        host.callbackOperateResultSuccess(
            EarphoneID.OTA.cmd_id,
            EarphoneID.OTA.ser_id, "ota success"
        )
        setBluetoothModeStatus(0)
    }

    override fun onOtaFirmwareInfo(args: Array<String>?) {
        // Parsing and dispatch run as a UI task; null args produce no callback at all.
        ThreadSecheme.runUITask(Runnable {
            if (args == null) {
                return@Runnable
            }
            try {
                // On success the parsed entity completes the GET_FIRMWARE_INFO operation started
                // by innerGetFirmwareInfo.
                val entity = OtaFirmwareParser().onParser(*args)
                host.callbackOperateResultSuccess(
                    EarphoneID.GET_FIRMWARE_INFO.cmd_id,
                    EarphoneID.GET_FIRMWARE_INFO.ser_id, entity
                )
            } catch (e: Exception) {
                // parse failures are ignored, the raw info is still dispatched below
            }
            ensureBridges()
            otaCallbackBridge?.callbackOtaFirmWare(args)
        })
    }

    fun setOtaMode(mode: Int) {
        currentOtaMode = mode
    }

    fun setBluetoothModeStatus(status: Int) {
        // Writes a global shared with any other code reading BluetoothMode.status, not state owned
        // by this instance.
        BluetoothMode.status = status
    }

    fun getBluetoothModeStatus(): Int {
        return BluetoothMode.status
    }

    private fun ensureBridges() {
        // Without an app context nothing is created, and callers using ?. drop the event.
        host.getAppContext() ?: return
        if (otaCallbackBridge == null) {
            otaCallbackBridge = EarphoneOtaCallbackBridge(this, otaCallbackHolder)
        }
        if (socketConnectBridge == null) {
            socketConnectBridge = EarphoneSocketConnectBridge(this, socketConnectCallbackHolder)
        }
    }

    private fun checkUpdateOtaContext() {
        host.logD("=initUpdateOtaContext=")
        val appContext = host.getAppContext() ?: return
        if (otaManager == null) {
            otaManager = EarphoneOtaManager(appContext, this)
        }
        // Manager is created once; the SPP flag and init state are passed again on every call.
        otaManager!!.checkOrCreateContext(currentOtaMode == OTA_MODE_SPP, host.isInit())
    }

    /**
     * Registered as the OTA operate-result callback; results are only logged.
     */
    private val innerOtaCallback = XFunc1<BluetoothOperateResult<*>> { operateResult ->
        handleInnerOtaResult(operateResult)
    }

    fun handleInnerOtaResult(operateResult: BluetoothOperateResult<*>?) {
        host.logD("inner callback ota =${operateResult?.toString() ?: "null"}")
    }

    private fun dispatchOtaStart() {
        // Stamping the start time opens the early-error window, and clearing progress makes the
        // window's progress test pass until progress arrives.
        lastOtaStartAtMs = SystemClock.elapsedRealtime()
        lastOtaProgressPercent = null
        ensureBridges()
        otaCallbackBridge?.callbackOtaStart()
    }

    private fun dispatchOtaInterrupt(errCode: Int, errMsg: String?) {
        ensureBridges()
        otaCallbackBridge?.callbackOtaInterrupt(errCode, errMsg)
    }

    private fun dispatchOtaRunning() {
        ensureBridges()
        otaCallbackBridge?.callbackOtaRunning()
    }

    /**
     * Starts an upgrade: validates the file, joins a running task if there is one, otherwise
     * resets, records the session and either connects first or starts directly depending on
     * manager state and connect status.
     */
    private fun startInnerOta(
        device: BluetoothDeviceCompat?,
        otaPath: String?,
        callback: IEarphoneOtaListener?
    ) {
        // The manager must exist before currentOtaState and the setters below are used.
        checkUpdateOtaContext()
        if (device == null) {
            return
        }

        // Reported only to the given listener; on the retry path the listener is null and this
        // returns silently.
        if (otaPath.isNullOrEmpty() || !File(otaPath).exists()) {
            callback?.onOtaInterrupt(
                device, BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.code,
                BluetoothOperateErrValue.DEVICE_OTA_FILE_NOT_FOUND.msg
            )
            return
        }
        // A running OTA is not restarted; the inner callback is attached to it and listeners are
        // told it is running.
        if (host.isTaskRunning(EarphoneID.OTA)) {
            host.logD("last task is running then return . task#${EarphoneID.OTA}")
            host.callbackOperateResulRunningCallback(EarphoneID.OTA, innerOtaCallback)
            dispatchOtaRunning()
            return
        }
        // Resets any earlier session before the new callback is registered, including the timing
        // fields.
        cancelOTA()
        host.addCallback(EarphoneID.OTA, innerOtaCallback)
        // Read before anything else; null is treated as a first connection for this manager.
        val otaState = otaManager?.currentOtaState
        host.logD(otaState?.let { "current state =$it" } ?: "current state is null.")
        otaManager?.initFilePath(otaPath)
        otaManager?.setDevice(device.bluetoothDevice)
        currentOtaDevice = device
        currentOtaFilePath = otaPath
        // Only a caller-supplied listener resets the retry budget, so internal retries keep
        // counting against it.
        if (callback != null) {
            resetOtaRetryBudget()
        }

        val macKey = device.id()
        if (callback != null) {
            // Listener is stored under device.id(), replacing any earlier listener under the same
            // key.
            otaCallbackHolder.putRule(macKey, callback)
        }
        if (otaState == null) {
            // ota状态是空的，说明是首次进行连接ota
            val currentConnectState = getConnectState()
            host.logD("=startInnerOta= bootstrap ota connect, current connect state=$currentConnectState")
            // A nonzero status with no OTA state is treated as stale and reset to 0 before
            // connecting.
            if (currentConnectState != 0) {
                host.logD(
                    "=startInnerOta= stale OTA state=$currentConnectState with otaState=null, reset to IDLE and force reconnect"
                )
                setBluetoothModeStatus(0)
            }
            syncConnectAndStartOta(device)
            return
        }
        // 1 or 2 does nothing, 3 starts on the existing connection, and any other value, such as
        // 0, connects first.
        when (getConnectState()) {
            1, 2 -> {
                // already connecting
            }

            // 连接状态下，调用直接进入ota
            3 -> {
                host.logD("=start ota 1=")
                otaManager?.startOta(device.bluetoothDevice)
                dispatchOtaStart()
            }

            else -> {
                syncConnectAndStartOta(device)
            }
        }
    }

    /**
     * Reads the global status after making sure the manager exists.
     */
    private fun getConnectState(): Int {
        checkUpdateOtaContext()
        val status = getBluetoothModeStatus()
        host.logD("=getConnectState= status:$status")
        return status
    }

    /**
     * Registers a 15 s timeout and the caller's callback, always reconnects, and on success asks
     * the manager to proceed; the result arrives through onOtaFirmwareInfo or the timeout.
     */
    private fun innerGetFirmwareInfo(
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneFirmwareEntity>>?
    ) {
        // While a query is running, the new callback joins it instead of starting another.
        if (host.isTaskRunning(EarphoneID.GET_FIRMWARE_INFO)) {
            host.logD("last task is running then return . task#${EarphoneID.GET_FIRMWARE_INFO}")
            host.callbackOperateResulRunningCallback(EarphoneID.GET_FIRMWARE_INFO, callback)
            return
        }
        otaManager?.setDevice(device.bluetoothDevice)
        host.startTimeout(EarphoneID.GET_FIRMWARE_INFO, FIRMWARE_DELAY_TIME)
        host.addCallback(EarphoneID.GET_FIRMWARE_INFO, callback)

        // Force to get firmware info
        val status = getConnectState()
        // Status is forced to 0 so the query always goes through a fresh connect.
        if (status != 0) {
            host.logD(
                "=innerGetFirmwareInfo= stale OTA state=$status, reset to IDLE and force reconnect"
            )
            setBluetoothModeStatus(0)
        }

        syncConnectDevice(
            EarphoneID.GET_FIRMWARE_INFO,
            device,
            object : DefaultBluetoothConnectListener() {
                override fun onConnectSuccess(operateDevice: BluetoothDeviceCompat) {
                    super.onConnectSuccess(operateDevice)
                    host.logD("=innerGetFirmwareInfo= connect success, trigger firmware query")
                    // Marks the link as connected so a later startInnerOta on the same manager can
                    // start directly.
                    setBluetoothModeStatus(3)
                    otaManager?.connectSuccessMethod(operateDevice.bluetoothDevice)
                }

                override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {
                    super.onConnectFail(operateDevice, errMsg)
                    // The failure is delivered from a UI task.
                    ThreadSecheme.runUITask(Runnable {
                        host.callbackOperateResultFail(
                            EarphoneID.GET_FIRMWARE_INFO.cmd_id,
                            EarphoneID.GET_FIRMWARE_INFO.ser_id,
                            BluetoothOperateErrValue.DEVICE_UNCONNECTED.code,
                            BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
                        )
                    })
                }
            })
    }

    /**
     * Fails immediately with UPDATE_CONTEXT_IS_NULL when the manager, its upgrade context or the
     * device is missing; otherwise dispatches by mode.
     */
    fun syncGetDeviceFirmwareInfo(
        appContext: Context?, device: BluetoothDeviceCompat?,
        callback: XFunc1<BluetoothOperateResult<EarphoneFirmwareEntity>>?
    ) {
        checkUpdateOtaContext()
        if (otaManager == null || otaManager?.upgradeContext == null || device == null) {
            val result = BluetoothOperateResult<EarphoneFirmwareEntity>()
            result.isSuccess = false
            result.errMsg = BluetoothOperateErrValue.UPDATE_CONTEXT_IS_NULL.msg
            result.errCode = BluetoothOperateErrValue.UPDATE_CONTEXT_IS_NULL.code
            callback?.call(result)
            return
        }
        if (currentOtaMode == OTA_MODE_SPP) {
            innerGetFirmwareInfo(device, callback)
        } else {
            // When translation fails, the callback is not invoked here.
            host.transformBleMac(EarphoneID.GET_FIRMWARE_INFO, appContext, device) { operateResult ->
                val resultDevice = operateResult?.resultObj
                if (operateResult?.isSuccess == true && resultDevice != null) {
                    innerGetFirmwareInfo(resultDevice, callback)
                }
            }
        }
    }

    /**
     * Entry point for an upgrade; in non-SPP mode, the device is first translated by the host and
     * startInnerOta runs only on success.
     */
    fun syncStartOTA(device: BluetoothDeviceCompat?, otaPath: String?, callback: IEarphoneOtaListener?) {
        host.logD("=syncStartOTA=")
        if (currentOtaMode == OTA_MODE_SPP) {
            startInnerOta(device, otaPath, callback)
        } else {
            host.transformBleMac(EarphoneID.OTA, host.getAppContext(), device) { bluetoothDeviceOperateResult ->
                if (bluetoothDeviceOperateResult?.isSuccess == true && bluetoothDeviceOperateResult.resultObj != null) {
                    startInnerOta(bluetoothDeviceOperateResult.resultObj, otaPath, callback)
                }
            }
        }
    }

    /**
     * Cancels pending start and retry runnables first so neither can fire after cancellation, then
     * resets timing, reconnect state, the manager and both operations' timeouts and running
     * callbacks; may create the manager as a side effect.
     */
    fun cancelOTA() {
        ThreadSecheme.cancelUITask(pendingStartOtaRunnable)
        pendingStartOtaRunnable = null
        ThreadSecheme.cancelUITask(pendingRetryOtaRunnable)
        pendingRetryOtaRunnable = null
        resetOtaSessionTracking()
        socketConnectBridge?.resetReconnectState()
        checkUpdateOtaContext()
        otaManager?.cancel()
        host.cancelTimeout(EarphoneID.GET_FIRMWARE_INFO)
        host.cancelTimeout(EarphoneID.OTA)
        host.cancelCallbackOperateResulRunning(EarphoneID.OTA)
        host.cancelCallbackOperateResulRunning(EarphoneID.GET_FIRMWARE_INFO)
    }

    fun pauseOTA() {
        checkUpdateOtaContext()
        otaManager?.pause()
    }

    fun resumeOTA() {
        host.logD("=resumeOTA=")
        checkUpdateOtaContext()
        otaManager?.resume()
    }

    fun reStartOTA() {
        checkUpdateOtaContext()
        otaManager?.reStart()
    }

    /**
     * Full teardown: cancel, destroy the manager's session and return the global status to 0.
     */
    fun destroyOTA() {
        cancelOTA()
        otaManager?.destroy()
        setBluetoothModeStatus(0)
    }

    /**
     * Drops every registered listener and the retry counts.
     */
    fun clearHolders() {
        socketConnectCallbackHolder.clear()
        otaCallbackHolder.clear()
        resetOtaRetryBudget()
    }

    private fun resetOtaRetryBudget() {
        otaStateRetryCount.clear()
    }

    private fun resetOtaSessionTracking() {
        lastOtaStartAtMs = 0L
        lastOtaProgressPercent = null
    }

    /**
     * Code 200000 is retryable in any state; any other code is retryable only inside the
     * early-start window.
     */
    private fun isRetryableOtaErrorCode(errCode: Int): Boolean {
        if (errCode == 200000) {
            return true
        }
        if (shouldRetryEarlyStartMessageError()) {
            return true
        }
        return false
    }

    private fun shouldRetryEarlyStartMessageError(): Boolean {
        val elapsedMs = elapsedSinceOtaStart()
        val progress = lastOtaProgressPercent
        return elapsedMs >= 1L &&
            elapsedMs < EARLY_START_MESSAGE_ERROR_WINDOW_MS + 1L &&
            (progress == null || progress <= 0f)
    }

    /**
     * Chooses a policy, with the state names checked before the early window. For example,
     * AskEnterUpgradeOTAState allows 2 retries 2500 ms apart; an unmatched state at 20 s elapsed
     * gets no policy and returns false.
     */
    private fun tryRetryOtaState(stateName: String?, errCode: Int, errMsg: String?): Boolean {
        if (!isRetryableOtaErrorCode(errCode)) {
            return false
        }
        val retryPolicy = when {
            stateName == ASK_ENTER_UPGRADE_STATE_NAME -> {
                OtaRetryPolicy(
                    key = ASK_ENTER_UPGRADE_STATE_NAME,
                    maxRetryCount = MAX_ASK_ENTER_UPGRADE_RETRY_COUNT,
                    retryDelayMs = ASK_ENTER_UPGRADE_RETRY_DELAY_MS
                )
            }

            stateName == CAN_UPDATE_STATE_NAME -> {
                OtaRetryPolicy(
                    key = CAN_UPDATE_STATE_NAME,
                    maxRetryCount = MAX_CAN_UPDATE_RETRY_COUNT,
                    retryDelayMs = CAN_UPDATE_RETRY_DELAY_MS
                )
            }

            shouldRetryEarlyStartMessageError() -> {
                OtaRetryPolicy(
                    key = EARLY_START_MESSAGE_ERROR_RETRY_KEY,
                    maxRetryCount = MAX_EARLY_START_MESSAGE_ERROR_RETRY_COUNT,
                    retryDelayMs = if (BleTraceLogger.isHarmonyOs()) {
                        // HarmonyOS early-start retries wait 3500 ms instead of 2500 ms.
                        3500L
                    } else {
                        ASK_ENTER_UPGRADE_RETRY_DELAY_MS
                    }
                )
            }

            else -> {
                return false
            }
        }
        // A retry needs the remembered device and a file that still exists.
        val device = currentOtaDevice ?: return false
        val otaPath = currentOtaFilePath
        if (TextUtil.isEmpty(otaPath) || !File(otaPath!!).exists()) {
            return false
        }

        // With a limit of 1 and a count of 1, the check fails and the interrupt is dispatched
        // normally.
        val retryCount = otaStateRetryCount[retryPolicy.key] ?: 0
        if (retryCount >= retryPolicy.maxRetryCount) {
            host.logD(
                "=ota retry= skip retry, retry budget exhausted. state=${retryPolicy.key} retry=$retryCount/${retryPolicy.maxRetryCount} errMsg=$errMsg"
            )
            return false
        }

        val nextRetryCount = retryCount + 1
        otaStateRetryCount[retryPolicy.key] = nextRetryCount
        host.logD(
            "=ota retry= state=${retryPolicy.key} errCode=$errCode retry=$nextRetryCount/${retryPolicy.maxRetryCount} delayMs=${retryPolicy.retryDelayMs} errMsg=$errMsg"
        )
        host.logD("=ota retry= protocol=${otaManager?.buildProtocolSnapshot() ?: "otaManager=null"}")
        host.logD("=ota retry= destroy ota context before retry to clear stale sdk state")
        // Logged before destroyOTA because cancelOTA resets the elapsed time and progress shown
        // here.
        Log.w(
            COORDINATOR_LOG_TAG,
            "retry ota after MESSAGE_ERROR, state=$stateName policy=${retryPolicy.key} retry=$nextRetryCount/${retryPolicy.maxRetryCount} delayMs=${retryPolicy.retryDelayMs} sinceStartMs=${elapsedSinceOtaStart()} progress=${lastOtaProgressPercent ?: -1f} errMsg=$errMsg"
        )
        // Destroys the manager session and resets status to 0, so the restart goes through a fresh
        // connect.
        destroyOTA()
        ThreadSecheme.cancelUITask(pendingRetryOtaRunnable)
        pendingRetryOtaRunnable = Runnable {
            pendingRetryOtaRunnable = null
            host.logD("=ota retry= restart ota after ${retryPolicy.key} command error")
            // A null listener keeps the retry count and the listener already registered for this
            // device.
            startInnerOta(device, otaPath, null)
        }
        ThreadSecheme.runUITask(pendingRetryOtaRunnable, retryPolicy.retryDelayMs)
        return true
    }

    /**
     * Ensures manager and bridges, then hands the connect to the socket bridge under the given
     * operation id.
     */
    private fun syncConnectDevice(id: IBaseID, device: BluetoothDeviceCompat, listener: IBluetoothConnectListener) {
        checkUpdateOtaContext()
        ensureBridges()
        host.logD("current connect state. ${getConnectState()}")
        socketConnectBridge?.syncConnectDevice(id, device, listener)
    }

    /**
     * Connects for OTA; on failure it notifies listeners and fails the OTA result, on success it
     * marks status 3 and schedules startOta after the settle delay.
     */
    private fun syncConnectAndStartOta(device: BluetoothDeviceCompat) {
        syncConnectDevice(EarphoneID.OTA, device, object : DefaultBluetoothConnectListener() {
            override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {
                super.onConnectFail(operateDevice, errMsg)
                dispatchOtaInterrupt(
                    BluetoothOperateErrValue.DEVICE_UNCONNECTED.code,
                    BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
                )
                host.callbackOperateResultFail(
                    EarphoneID.OTA.cmd_id,
                    EarphoneID.OTA.ser_id,
                    BluetoothOperateErrValue.DEVICE_UNCONNECTED.code,
                    BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
                )
            }

            override fun onConnectSuccess(operateDevice: BluetoothDeviceCompat) {
                super.onConnectSuccess(operateDevice)
                setBluetoothModeStatus(3)
                val delayMs = if (BleTraceLogger.isHarmonyOs()) {
                    OTA_CONNECT_SETTLE_DELAY_HARMONY_MS
                } else {
                    OTA_CONNECT_SETTLE_DELAY_MS
                }
                host.logD("=start ota 2= connect success, wait ${delayMs}ms before startUpgradeOTA (harmony=${BleTraceLogger.isHarmonyOs()})")
                // Replaces any start still pending, so repeated connect successes schedule only
                // one start.
                ThreadSecheme.cancelUITask(pendingStartOtaRunnable)
                pendingStartOtaRunnable = Runnable {
                    pendingStartOtaRunnable = null
                    host.logD("=start ota 2= begin startUpgradeOTA")
                    if (otaManager != null) {
                        otaManager!!.setDevice(operateDevice.bluetoothDevice)
                        otaManager!!.startOta(operateDevice.bluetoothDevice)
                    }
                    dispatchOtaStart()
                }
                ThreadSecheme.runUITask(pendingStartOtaRunnable, delayMs)
            }
        })
    }
}
