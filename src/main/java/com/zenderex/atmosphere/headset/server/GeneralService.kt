/*
 * Wraps the earphone and charging-case Bluetooth command channels behind suspend calls that check
 * connection readiness, send one command through UnifiedEarphoneCommandSupport and log each stage
 * through trace. Earphone info reads pass through requestSharedEarphoneInfo, which answers from a
 * short-lived cache, respects the per-MAC command cooldown, lets concurrent callers join a single
 * in-flight read, and falls back to an older cached copy on timeout-like failures. Case commands
 * are gated by hasCabConnect and ensureCabCommandReadyOrRecover, which polls for readiness and
 * triggers a GATT reconnect when it runs out of time. State shared across calls lives in the
 * volatile cache, the in-flight request slot and the force-live window.
 */
package com.zenderex.atmosphere.headset.server

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import app.error.ErrorMsgException
import app.reflect.getStringRes
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.CommonBluetoothService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.trace.BleCommandCoordinator
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.CabStateInfoVm
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm
import com.zenderex.atmosphere.headset.createNoDeviceError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink

class GeneralService {

    companion object {
        private const val TAG = "BleImpl"
        /**
         * Length of the window opened by markForceLiveEarphoneInfoRead, during which cache and
         * cooldown shortcuts are skipped.
         */
        private const val FORCE_LIVE_EARPHONE_INFO_WINDOW_MS = 4_000L
        /**
         * Maximum cache age that satisfies a read outright, before cooldown or in-flight checks
         * are even consulted.
         */
        private const val RECENT_EARPHONE_INFO_CACHE_MS = 1_500L
        /**
         * Maximum cache age accepted as a substitute when the channel is cooling down or a live
         * read fails with a timeout-like error.
         */
        private const val STALE_EARPHONE_INFO_CACHE_MS = 15_000L
        private const val COMMAND_COOLDOWN_CACHE_MS = 15_000L
        /**
         * Upper bound ensureCabCommandReadyOrRecover waits for case command readiness when no
         * explicit maxWaitMs is given.
         */
        private const val CAB_SETTINGS_ENSURE_MAX_WAIT_MS = 2_500L
        /**
         * Poll interval inside that wait; with the 2,500 ms default the loop checks readiness
         * about 21 times before giving up.
         */
        private const val CAB_SETTINGS_ENSURE_POLL_MS = 120L
    }

    /**
     * Result of requestSharedEarphoneInfo; source is one of "recent_cache", "cooldown_cache",
     * "shared_inflight", "live" or "stale_cache", and sharedOwner is set only for joined requests
     * (the owner's tag) and stale fallbacks (the caller's own tag).
     */
    data class EarphoneInfoFetchResult(
        val value: EarphoneDeviceInfoPackInfo,
        val source: String,
        val sharedOwner: String? = null
    )

    /**
     * Resolved once when the instance is created; later calls cast it to EarphoneService or
     * CommonBluetoothService as needed.
     */
    private val earphoneService = BluetoothServiceManager.getInstance().earphoneService
    /**
     * Serializes the live read block across owners; it is a coroutine Mutex so waiting suspends
     * instead of blocking a thread.
     */
    private val earphoneInfoMutex = Mutex()
    /**
     * Plain monitor guarding inFlightEarphoneInfoRequest; the guarded section never suspends, so a
     * JVM lock is usable from the suspend function.
     */
    private val earphoneInfoRequestLock = Any()

    @Volatile
    private var lastEarphoneInfoCache: EarphoneInfoCacheEntry? = null

    @Volatile
    private var inFlightEarphoneInfoRequest: EarphoneInfoSharedRequest? = null

    @Volatile
    private var forceLiveEarphoneInfoUntilMs: Long = 0L

    /**
     * Opens or moves the force-live window; short durations are raised to one second, so
     * markForceLiveEarphoneInfoRead(300) at time T sets the deadline to T+1000, while the default
     * gives T+4000.
     */
    fun markForceLiveEarphoneInfoRead(durationMs: Long = FORCE_LIVE_EARPHONE_INFO_WINDOW_MS) {
        forceLiveEarphoneInfoUntilMs = System.currentTimeMillis() + durationMs.coerceAtLeast(1_000L)
    }

    /**
     * Common path for both public earphone info reads: snapshots the TWS state, allocates a trace
     * request id, then hands requestSharedEarphoneInfo a block that runs the notify guard and then
     * the link fetch, and traces start, success with the value's source, error and end. The retry
     * flag only appears in the start trace; notify waiting is controlled by requireNotifyGuard.
     */
    @Throws(Exception::class)
    private suspend fun fetchEarphoneDeviceInfo(
        traceStage: String,
        caller: String,
        retry: Boolean,
        requireNotifyGuard: Boolean,
        sharedRequestSource: String,
    ): EarphoneDeviceInfoPackInfo {
        Log.d(TAG, "$caller: start")
        // The same TwsDeviceState object is read here for the MAC and passed into the notify
        // guard, so both use one view of the headset.
        val headsetInfo = IDeviceManager.get().getTwsInfo()
        val earphoneMac = headsetInfo.earphoneBleMac
        val requestId = BleTraceLogger.nextRequestId(caller)
        trace(traceStage, "start", earphoneMac, requestId, null, "wait" to retry, "requireNotify" to requireNotifyGuard)
        try {
            // The block only runs if this call becomes the owner of a new live read; cache hits
            // and joined requests never touch the link.
            val shared = requestSharedEarphoneInfo(
                traceStage = traceStage,
                requestId = requestId,
                earphoneMac = earphoneMac,
                sourceTag = sharedRequestSource,
                block = {
                    awaitEarphoneNotifyReady(headsetInfo, requestId, requireNotifyGuard)
                    UnifiedEarphoneCommandSupport.fetchDeviceInfoFromLink(Utils.getApp())
                }
            )
            trace(
                traceStage,
                "success",
                earphoneMac,
                requestId,
                null,
                "cabMac" to shared.value.cabMac,
                "firmwareVer" to shared.value.firmwareVer,
                "source" to shared.source,
                "sharedOwner" to shared.sharedOwner
            )
            return shared.value
        } catch (error: Throwable) {
            // Only Exceptions get an error trace; other Throwables are rethrown without it, though
            // the finally still records the end stage.
            if (error is Exception) {
                trace(traceStage, "error", earphoneMac, requestId, error)
            }
            throw error
        } finally {
            trace(traceStage, "end", earphoneMac, requestId)
            Log.d(TAG, "$caller: end")
        }
    }

    /**
     * True only while a window set by markForceLiveEarphoneInfoRead is open; the zero check keeps
     * a never-set field from counting.
     */
    private fun isForceLiveEarphoneInfoRead(): Boolean {
        val untilMs = forceLiveEarphoneInfoUntilMs
        return untilMs > 0 && System.currentTimeMillis() < untilMs
    }

    /**
     * Age is measured against the wall clock; with a save at T, a read at T+1,200 passes the 1,500
     * ms recent limit, while one at T+2,000 fails it but still passes the 15,000 ms stale limit.
     */
    private fun readEarphoneInfoCache(maxAgeMs: Long): EarphoneDeviceInfoPackInfo? {
        val cache = lastEarphoneInfoCache ?: return null
        val ageMs = System.currentTimeMillis() - cache.savedAtMs
        if (ageMs > maxAgeMs) return null
        // A copy is returned so callers can change their result without altering the cached entry.
        return cloneEarphoneInfo(cache.value)
    }

    /**
     * Stores one copy and returns another, so neither the caller's input object nor the returned
     * object aliases the cached value.
     */
    private fun saveEarphoneInfoCache(info: EarphoneDeviceInfoPackInfo): EarphoneDeviceInfoPackInfo {
        val copied = cloneEarphoneInfo(info)
        lastEarphoneInfoCache = EarphoneInfoCacheEntry(copied, System.currentTimeMillis())
        return cloneEarphoneInfo(copied)
    }

    /**
     * Field-by-field copy into a fresh instance; any field added to EarphoneDeviceInfoPackInfo
     * must also be copied here or cached and shared results will lose it.
     */
    private fun cloneEarphoneInfo(source: EarphoneDeviceInfoPackInfo): EarphoneDeviceInfoPackInfo {
        val info = EarphoneDeviceInfoPackInfo()
        info.isEmptyData = source.isEmptyData
        info.connectTWS = source.connectTWS
        info.leftVolume = source.leftVolume
        info.rightVolume = source.rightVolume
        info.leftInBox = source.leftInBox
        info.rightInBox = source.rightInBox
        info.cabVolume = source.cabVolume
        info.firmwareVer = source.firmwareVer
        info.eq = source.eq
        info.lowLatency = source.lowLatency
        info.leftFind = source.leftFind
        info.rightFind = source.rightFind
        info.spatialAudio = source.spatialAudio
        info.drop = source.drop
        info.channelAdapter = source.channelAdapter
        info.cervical = source.cervical
        info.cabMac = source.cabMac
        info.controlMedia = source.controlMedia
        info.classicBtState = source.classicBtState
        info.lhdcCodec = source.lhdcCodec
        return info
    }

    /**
     * Decides whether a failed live read may be answered from the stale cache: the "1009" code
     * thrown by the cooldown branch below, or a message mentioning timeout (in English or Chinese)
     * or notify; any other error is rethrown.
     */
    private fun shouldUseStaleEarphoneInfo(throwable: Throwable): Boolean {
        return throwable is ErrorMsgException && throwable.code == "1009"
            || throwable.message.orEmpty().contains("timeout", ignoreCase = true)
            || throwable.message.orEmpty().contains("超时")
            || throwable.message.orEmpty().contains("notify", ignoreCase = true)
    }

    // Failures and errors are logged at error level, skip/pending at warn level, everything else at info level.
    internal fun trace(
        stage: String,
        status: String,
        mac: String?,
        requestId: String? = null,
        throwable: Throwable? = null,
        vararg extras: Pair<String, Any?>,
        traceRole: String = "earphone"
    ) {
        // Every trace first makes sure a logging session exists for this stage, role and MAC.
        // Because extras is a vararg, traceRole can only be passed by name, which is why case
        // callers write traceRole = "case".
        BleTraceLogger.ensureSession(stage, traceRole, mac)
        if (throwable != null) {
            BleTraceLogger.e(TAG, stage, status, traceRole, mac, null, requestId, null, throwable, *extras)
        } else if (status != "fail" && status != "error") {
            if (status != "skip" && status != "pending") {
                BleTraceLogger.i(TAG, stage, status, traceRole, mac, null, requestId, null, null, *extras)
            } else {
                BleTraceLogger.w(TAG, stage, status, traceRole, mac, null, requestId, null, null, *extras)
            }
        } else {
            BleTraceLogger.e(TAG, stage, status, traceRole, mac, null, requestId, null, null, *extras)
        }
    }

    /**
     * Order of decisions: recent cache, then cooldown handling, then joining or owning the
     * in-flight read, then the live block under the mutex. The owner saves the result to the cache
     * and completes the shared deferred, or on eligible failures substitutes the stale cache; in
     * every case it clears the in-flight slot and ends the earphone priority.
     */
    private suspend fun requestSharedEarphoneInfo(
        traceStage: String,
        requestId: String?,
        earphoneMac: String?,
        sourceTag: String,
        block: suspend () -> EarphoneDeviceInfoPackInfo
    ): EarphoneInfoFetchResult {
        // Read once so the whole request follows one decision even if the window closes while the
        // live read is running.
        val forceLiveRead = isForceLiveEarphoneInfoRead()
        if (!forceLiveRead) {
            readEarphoneInfoCache(RECENT_EARPHONE_INFO_CACHE_MS)?.let { recentCache ->
                return EarphoneInfoFetchResult(value = recentCache, source = "recent_cache")
            }
        }

        // A positive value means the earphone command channel is cooling down for this MAC.
        val cooldownRemainingMs = BleTraceLogger.getEarphoneCommandCooldownRemainingMs(earphoneMac)
        if (cooldownRemainingMs > 0L && !forceLiveRead) {
            // During cooldown a cached value up to 15 s old is accepted; without one the call
            // fails fast with code "1009" instead of sending a command.
            readEarphoneInfoCache(STALE_EARPHONE_INFO_CACHE_MS)?.let { cachedInfo ->
                trace(
                    traceStage,
                    "pending",
                    earphoneMac,
                    requestId,
                    null,
                    "reason" to "command_cooldown",
                    "remainingMs" to cooldownRemainingMs
                )
                return EarphoneInfoFetchResult(value = cachedInfo, source = "cooldown_cache")
            }
            trace(
                traceStage,
                "fail",
                earphoneMac,
                requestId,
                null,
                "reason" to "command_cooldown",
                "remainingMs" to cooldownRemainingMs
            )
            // The sourceTag is attached so the error shows which entry point hit the cooldown.
            throw ErrorMsgException("1009", "耳机指令通道冷却中").also {
                it.source = sourceTag
            }
        }
        // A force-live read ignores the cooldown and goes on to the live path; the pending trace
        // records that bypass.
        if (cooldownRemainingMs > 0L && forceLiveRead) {
            trace(
                traceStage,
                "pending",
                earphoneMac,
                requestId,
                null,
                "reason" to "force_live_bypass_cooldown",
                "remainingMs" to cooldownRemainingMs
            )
        }

        val currentRequest: EarphoneInfoSharedRequest
        val ownsRequest: Boolean
        // Decides ownership atomically: a request whose deferred is still incomplete is joined,
        // otherwise a new one is installed. Two concurrent callers therefore can't both become
        // owner of a fresh read.
        synchronized(earphoneInfoRequestLock) {
            val existingRequest = inFlightEarphoneInfoRequest
            if (existingRequest != null && !existingRequest.deferred.isCompleted) {
                currentRequest = existingRequest
                ownsRequest = false
                trace(
                    traceStage,
                    "pending",
                    earphoneMac,
                    requestId,
                    null,
                    "reason" to "shared_inflight",
                    "owner" to existingRequest.owner
                )
            } else {
                currentRequest = EarphoneInfoSharedRequest(
                    owner = sourceTag,
                    deferred = CompletableDeferred()
                )
                inFlightEarphoneInfoRequest = currentRequest
                ownsRequest = true
            }
        }

        // Joiners wait for the owner's result or its exception; each joiner clones the shared
        // value so no two callers hold the same object.
        if (!ownsRequest) {
            val result = currentRequest.deferred.await()
            return EarphoneInfoFetchResult(
                value = cloneEarphoneInfo(result),
                source = "shared_inflight",
                sharedOwner = currentRequest.owner
            )
        }

        // Marks this source as having earphone priority for the duration of the live read; the
        // matching end is in the finally so it runs on success, fallback and failure.
        BleCommandCoordinator.beginEarphonePriority(sourceTag)
        try {
            val result = earphoneInfoMutex.withLock { block() }
            val cached = saveEarphoneInfoCache(result)
            // The deferred gets its own copy, separate from the instance returned to the owner.
            currentRequest.deferred.complete(cloneEarphoneInfo(cached))
            return EarphoneInfoFetchResult(
                value = cached,
                source = "live",
                sharedOwner = null
            )
        } catch (error: Throwable) {
            // Force-live reads never fall back to stale data; their failures always propagate.
            if (!forceLiveRead && shouldUseStaleEarphoneInfo(error)) {
                val staleCache = readEarphoneInfoCache(STALE_EARPHONE_INFO_CACHE_MS)
                if (staleCache != null) {
                    trace(
                        traceStage,
                        "pending",
                        earphoneMac,
                        requestId,
                        null,
                        "reason" to "stale_cache_fallback",
                        "cause" to error::class.java.simpleName
                    )
                    // Joined callers receive the stale value too, so one failed read does not fail
                    // everyone who was waiting on it.
                    currentRequest.deferred.complete(cloneEarphoneInfo(staleCache))
                    return EarphoneInfoFetchResult(
                        value = staleCache,
                        source = "stale_cache",
                        sharedOwner = sourceTag
                    )
                }
            }
            // Completing exceptionally makes every joined caller's await throw the same error.
            currentRequest.deferred.completeExceptionally(error)
            throw error
        } finally {
            synchronized(earphoneInfoRequestLock) {
                // Cleared only if the slot still holds this request, so a newer request installed
                // by someone else is not dropped.
                if (inFlightEarphoneInfoRequest === currentRequest) {
                    inFlightEarphoneInfoRequest = null
                }
            }
            BleCommandCoordinator.endEarphonePriority(sourceTag)
        }
    }

    @Throws(Exception::class)
    suspend fun getEarphoneStateInfoFromCab(): CabEarphoneStatePackInfo {
        Log.d(TAG, "getEarphoneStateInfoFromCab: start")
        try {
            if (!IDeviceManager.get().getTwsInfo().isCaseBleTransportConnected()) throw createNoDeviceError(
                "getEarphoneStateInfoFromCab",
                getStringRes(R.string.warehouse_ble_not_connected)
            )
            Log.d(TAG, "getEarphoneStateInfoFromCab: unified GetEarphoneStateFromCab")
            return UnifiedEarphoneCommandSupport.getEarphoneStateFromCabFromLink(Utils.getApp())
        } catch (t: Throwable) {
            // Only Exceptions get a stack trace and error log; every Throwable is rethrown
            // unchanged.
            if (t is Exception) {
                t.printStackTrace()
                Log.d(TAG, "getEarphoneStateInfoFromCab: error")
            }
            throw t
        } finally {
            Log.d(TAG, "getEarphoneStateInfoFromCab: end")
        }
    }

    @Throws(Exception::class)
    suspend fun getCabEarphoneStateCombine(): DeviceStateInfoCom {
        Log.d(TAG, "=getCabEarphoneStateCombine=")
        val cabState = try {
            getCabStateInfo()
        } catch (ignored: Exception) {
            null
        }
        val earphoneState = try {
            getEarphoneStateInfoFromCab()
        } catch (ignored: Exception) {
            null
        }
        return DeviceStateInfoCom().apply {
            this.cabState = cabState?.let { CabStateInfoVm(it) }
            this.earphoneState = earphoneState?.let { EarphoneStateInfoVm(it) }
        }
    }

    @SuppressLint("MissingPermission")
    private fun isSystemGattConnected(device: BluetoothDevice?): Boolean {
        if (device == null) return false
        return runCatching {
            val manager = Utils.getApp().getSystemService(android.content.Context.BLUETOOTH_SERVICE) as? BluetoothManager
                ?: return false
            val state = manager.getConnectionState(device, BluetoothProfile.GATT)
            state == BluetoothGatt.STATE_CONNECTED
        }.getOrDefault(false)
    }

    /** 获取耳机连接状态 */
    fun hasHeadsetConnect(): Boolean {
        val info = IDeviceManager.get().getTwsInfo()
        if (!info.hasEarphoneCommandLink()) {
            trace(
                "earphone_connected_check",
                "fail",
                info.resolveEarphoneTraceMac(),
                null,
                null,
                "reason" to "command_link_absent"
            )
            return false
        }
        val earphoneMac = info.resolveEarphoneTraceMac()
        if (earphoneMac.isNullOrBlank()) {
            trace(
                "earphone_connected_check",
                "fail",
                earphoneMac,
                null,
                null,
                "reason" to "mac_blank"
            )
            return false
        }
        val application = Utils.getApp()
        val earphoneDevice = info.resolveEarphoneCommandDevice()
        if (earphoneDevice == null) {
            trace(
                "earphone_connected_check",
                "fail",
                earphoneMac,
                null,
                null,
                "reason" to "command_device_null"
            )
            return false
        }
        // Transport counts as up when SPP is connected, or any of these holds: a GATT object in
        // the TWS state, the earphone service reporting a GATT link, or the system stack reporting
        // GATT connected.
        val transportConnected = info.earphoneSppConnected || run {
            val earphoneDirectGatt = info.earphoneBleGatt
            val earphoneHelperConnected = earphoneDirectGatt != null ||
                (earphoneService as EarphoneService).isDeviceConnectedGatt(application, earphoneDevice)
            earphoneHelperConnected || earphoneDirectGatt != null || isSystemGattConnected(info.getEarphoneBleDevice()?.bluetoothDevice)
        }
        if (!transportConnected) {
            // The failure trace re-probes each transport source separately so the log shows which
            // one was missing.
            trace(
                "earphone_connected_check",
                "fail",
                earphoneMac,
                null,
                null,
                "reason" to "transport_not_connected",
                "gattInState" to (info.earphoneBleGatt != null),
                "helperGatt" to runCatching {
                    (earphoneService as EarphoneService).isDeviceConnectedGatt(application, earphoneDevice)
                }.getOrDefault(false),
                "stackGatt" to isSystemGattConnected(info.getEarphoneBleDevice()?.bluetoothDevice)
            )
            return false
        }
        // The notify-not-ready case is traced but still returns false through notifyReady.
        val notifyReady = info.earphoneSppConnected || BleTraceLogger.isEarphoneNotifyReady(earphoneMac)
        if (!notifyReady) {
            trace(
                "earphone_connected_check",
                "fail",
                earphoneMac,
                null,
                null,
                "reason" to "notify_not_ready"
            )
        }
        return notifyReady
    }

    /** 获取耳机连接同时指令回复状态 */
    fun hasHeadsetConnectAndCmdPass(): Boolean {
        val info = IDeviceManager.get().getTwsInfo()
        if (!info.hasEarphoneCommandLink()) {
            trace(
                "earphone_cmd_pass_check",
                "fail",
                info.resolveEarphoneTraceMac(),
                null,
                null,
                "reason" to "command_link_absent"
            )
            return false
        }
        if (!hasHeadsetConnect()) {
            trace(
                "earphone_cmd_pass_check",
                "fail",
                info.earphoneBleMac,
                null,
                null,
                "reason" to "not_connected_or_notify_not_ready"
            )
            return false
        }
        val application = Utils.getApp()
        val earphoneDevice = info.resolveEarphoneCommandDevice()
        if (earphoneDevice == null) {
            trace(
                "earphone_cmd_pass_check",
                "fail",
                info.btMac,
                null,
                null,
                "reason" to "command_device_null"
            )
            return false
        }
        val matched = info.earphoneSppConnected ||
            (earphoneService as EarphoneService).isConnected(application, earphoneDevice)
        if (!matched) {
            val traceMac = info.resolveEarphoneTraceMac()
            // When neither SPP nor the service confirms the link, send readiness alone can still
            // make this return true.
            val guardReady = info.isEarphoneCommandSendReady()
            if (!guardReady) {
                trace(
                    "earphone_cmd_pass_check",
                    "fail",
                    traceMac,
                    null,
                    null,
                    "reason" to "command_not_ready",
                    "cooldownRemainingMs" to BleTraceLogger.getEarphoneCommandCooldownRemainingMs(info.earphoneBleMac)
                )
            }
            return guardReady
        }
        // Success is traced with the classic MAC when non-blank, otherwise the earphone BLE MAC,
        // plus which check passed.
        trace(
            "earphone_cmd_pass_check",
            "success",
            info.btMac?.takeIf { it.isNotBlank() } ?: info.earphoneBleMac,
            null,
            null,
            "source" to if (info.earphoneSppConnected) "spp_2023" else "earphoneService.isConnected"
        )
        return true
    }

    @Throws(Exception::class)
    suspend fun getCabStateInfo(): CabStatePackInfo {
        Log.d(TAG, "getCabStateInfo: start")
        BleCommandCoordinator.beginCaseSettingsCommand()
        try {
            if (!hasCabConnect()) throw createNoDeviceError(
                "getCabStateInfo",
                getStringRes(R.string.warehouse_ble_not_connected)
            )
            if (!ensureCabCommandReadyOrRecover("getCabStateInfo")) throw createNoDeviceError(
                "getCabStateInfo",
                getStringRes(R.string.warehouse_ble_not_connected)
            )
            Log.d(TAG, "getCabStateInfo: unified GetCabState")
            // The freshly read state is stored in CabStateSnapshotStore and the value returned by
            // save is what callers receive.
            val info = CabStateSnapshotStore.save(UnifiedEarphoneCommandSupport.getCabStateFromLink(Utils.getApp()))
            return info
        } catch (t: Throwable) {
            if (t is Exception) {
                t.printStackTrace()
                Log.d(TAG, "getCabStateInfo: error")
            }
            throw t
        } finally {
            BleCommandCoordinator.endCaseSettingsCommand()
            Log.d(TAG, "getCabStateInfo: end")
        }
    }

    @Throws(Exception::class)
    suspend fun getCabInfo(): CabDevicePackInfo? {
        // 充电仓通道校验：1) 逻辑状态未连接直接失败；2) 逻辑状态已连接但底层通道未建立时，
        // 主动触发一次充电仓重连。
        if (!hasCabConnect()) throw ErrorMsgException(
            "-1",
            getStringRes(R.string.warehouse_not_connected_5bddc9)
        ).also { it.source = "getCabInfo" }
        // The second gate differs from the first only in its message: the first reports the case
        // as not connected at all, this one that the BLE command link is not ready.
        if (!ensureCabCommandReadyOrRecover("getCabInfo")) throw ErrorMsgException(
            "-1",
            getStringRes(R.string.warehouse_ble_not_connected)
        ).also { it.source = "getCabInfo" }
        val info = IDeviceManager.get().getTwsInfo()
        Log.d(TAG, "getCabInfo: unified GetCabDeviceInfo")
        val result = UnifiedEarphoneCommandSupport.fetchCabDeviceInfo(
            Utils.getApp(),
            info.toWarehouseDeviceInfoBean()
        )
        // A non-null model is saved through ServiceHub's cache so getDevicesInfo can still report
        // it when a later case read fails.
        result?.model?.let { ServiceHub.cacheInterface.saveCabModel(it) }
        return result
    }

    @Throws(Exception::class)
    suspend fun getDevicesInfo(): HeadsetDeviceInfo {
        Log.d(TAG, "getDevicesInfo: start1111")
        val info = IDeviceManager.get().getTwsInfo()
        val cab = try {
            getCabInfo()
        } catch (ignored: Exception) {
            null
        }
        Log.d(TAG, "getDevicesInfo: resolve earphone/cab MAC")
        // Prefers the live earphone link object and falls back to the TWS state's bean; any
        // exception gives an empty MAC.
        val earphoneMac = try {
            (Aw01BluetoothDeviceLink.earphone() ?: info.toEarphoneDeviceInfoBean()).deviceAddress
        } catch (ignored: Exception) {
            ""
        }
        val cabMac = try {
            (Aw01BluetoothDeviceLink.cab() ?: info.toWarehouseDeviceInfoBean()).deviceAddress
        } catch (ignored: Exception) {
            ""
        }
        // When the headset is not connected no command is sent and an empty pack is used; only a
        // thrown read leaves earphone null, which sets the version code to 0.
        val earphone = try {
            if (hasHeadsetConnect()) {
                getEarphoneStateInfo()
            } else {
                EarphoneDeviceInfoPackInfo()
            }
        } catch (ignored: Exception) {
            null
        }
        Log.d(TAG, "getDevicesInfo: end")
        return HeadsetDeviceInfo().apply {
            // Falls back to the model cached by an earlier getCabInfo when the case info could not
            // be read now.
            this.model = cab?.model ?: ServiceHub.cacheInterface.getCabModel()
            this.mac = earphoneMac
            this.cabMac = cabMac
            this.earphoneVersionCode = earphone?.firmwareVer ?: 0
            this.cabVersion = cab?.romVer.orEmpty()
        }
    }

    @Throws(Exception::class)
    suspend fun getEarphoneStateInfo(): EarphoneDeviceInfoPackInfo {
        return fetchEarphoneDeviceInfo(
            traceStage = "get_earphone_state_info",
            caller = "getEarphoneStateInfo",
            retry = true,
            requireNotifyGuard = true,
            sharedRequestSource = "getEarphoneStateInfo"
        )
    }

    @Throws(Exception::class)
    suspend fun fastHeadsetInfo(wait: Boolean): EarphoneDeviceInfoPackInfo {
        return fetchEarphoneDeviceInfo(
            traceStage = "fast_headset_info",
            caller = "fastHeadsetInfo",
            retry = wait,
            requireNotifyGuard = wait,
            sharedRequestSource = "fastHeadsetInfo"
        )
    }

    @Throws(Exception::class)
    suspend fun setEarphoneAppMode(appMode: AppModeValue): Boolean {
        Log.d(TAG, "setEarphoneAppMode: start => mode:$appMode")
        if (!IDeviceManager.get().getTwsInfo().isEarphoneCommandSendReady()) return false
        UnifiedEarphoneCommandSupport.setAppModeFromLink(Utils.getApp(), appMode)
        Log.d(TAG, "setEarphoneAppMode: success")
        return true
    }

    @Throws(Exception::class)
    suspend fun setCabTime(timestamp: Long, timezone: Int): Boolean {
        Log.d(TAG, "setCabTime: start")
        Log.d(TAG, "setCabTime: unified SetCabTime")
        return UnifiedEarphoneCommandSupport.setCabTimeFromLink(
            Utils.getApp(),
            timestamp,
            timezone
        ).result == 0
    }

    @Throws(Exception::class)
    suspend fun setEarphoneControlMedia(isOpen: Boolean = true): Boolean {
        Log.d(TAG, "setEarphoneControlMedia: start")
        val earphoneInfo = IDeviceManager.get().getTwsInfo()
        return try {
            if (!earphoneInfo.isEarphoneCommandSendReady()) throw createNoDeviceError(
                "setEarphoneControlMedia",
                getStringRes(R.string.headphones_ble_not_connected)
            )
            UnifiedEarphoneCommandSupport.setControlMediaFromLink(Utils.getApp(), isOpen)
            true
        } finally {
            Log.d(TAG, "setEarphoneControlMedia: end")
        }
    }

    @Throws(Exception::class)
    suspend fun getEarphoneControlMedia(): EarphoneControlMediaPackInfo {
        Log.d(TAG, "getEarphoneControlMedia: start")
        val earphoneInfo = IDeviceManager.get().getTwsInfo()
        return try {
            if (!earphoneInfo.isEarphoneCommandSendReady()) throw createNoDeviceError(
                "getEarphoneControlMedia",
                getStringRes(R.string.headphones_ble_not_connected)
            )
            UnifiedEarphoneCommandSupport.getControlMediaFromLink(Utils.getApp())
        } finally {
            Log.d(TAG, "getEarphoneControlMedia: end")
        }
    }

    @Throws(Exception::class)
    suspend fun setEarphoneAppState(appState: AppStateValue): Boolean {
        Log.d(TAG, "setEarphoneAppState: start")
        if (!IDeviceManager.get().getTwsInfo().isEarphoneCommandSendReady()) return false
        UnifiedEarphoneCommandSupport.setAppStateFromLink(Utils.getApp(), appState)
        Log.d(TAG, "setEarphoneAppState: success")
        return true
    }

    @Throws(Exception::class)
    suspend fun syncAppState(isAppInFront: Boolean = false): Boolean {
        Log.d(TAG, "syncAppState: start")
        Log.d(TAG, "syncAppState: unified SetCabAppInFront")
        return UnifiedEarphoneCommandSupport.setCabAppInFrontFromLink(
            Utils.getApp(),
            isAppInFront
        )
    }

    /**
     * Installs the same listener on both services; cabService() runs first and makes sure the case
     * service is initialized before the cast.
     */
    fun registerCmdBleListener(listener: IBluetoothGlobalConnectChangedListener) {
        (cabService() as CommonBluetoothService).setConnectChangedListener(listener)
        (earphoneService as CommonBluetoothService).setConnectChangedListener(listener)
    }

    /**
     * 尝试连接充电仓
     *
     * 连接流程：
     * 1. 先检查设备是否存在
     * 2. 在设备有效的情况下才尝试连接
     */
    @Throws(Exception::class)
    suspend fun tryCabConnect(): Boolean {
        // Prefers the state's case device, giving it the current case GATT; otherwise looks the
        // device up by MAC, and only for a non-blank MAC other than the all-zero address.
        Log.d(TAG, "tryCabConnect: start")
        val info = IDeviceManager.get().getTwsInfo()

        // 尝试获取有效的设备对象
        val validDevice = info.getCaseDevice()
            ?.toBluetoothDeviceCompat()
            ?.also { bdc ->
                bdc.gatt = info.caseBleGatt
            }
            ?: run {
                // 尝试通过MAC获取设备
                info.caseBleMac?.takeIf { it.isNotBlank() && it != "00:00:00:00:00:00" }
                    ?.let { mac ->
                        cabService().getRemoteDevice(mac)?.apply {
                            gatt = info.caseBleGatt
                        }
                    }
            }

        // Without a device nothing is sent and false is returned.
        if (validDevice == null) {
            Log.w(TAG, "tryCabConnect skipped: case device is null, mac=${info.caseBleMac}")
            return false
        }

        // True means the ping returned without throwing; any Exception is logged and reported as
        // false.
        return try {
            Log.d(TAG, "tryCabConnect: unified Ping (cab)")
            UnifiedEarphoneCommandSupport.pingCab(
                Utils.getApp(),
                validDevice
            )
            true
        } catch (e: Exception) {
            Log.d(TAG, "tryCabConnect: failed ${e.message}")
            false
        }
    }

    /** 获取充电仓连接状态 */
    fun hasCabConnect(): Boolean {
        // Same gate order as hasHeadsetConnect but for the case, with no SPP shortcut: marked
        // connected, non-blank MAC, transport up, notify ready.
        val info = IDeviceManager.get().getTwsInfo()
        if (!info.isCaseBleTransportConnected()) {
            trace(
                "case_connected_check",
                "fail",
                info.caseBleMac,
                null,
                null,
                "reason" to "tws_not_marked_connected",
                traceRole = "case"
            )
            return false
        }
        val caseMac = info.caseBleMac
        if (caseMac.isNullOrBlank()) {
            trace(
                "case_connected_check",
                "fail",
                caseMac,
                null,
                null,
                "reason" to "mac_blank",
                traceRole = "case"
            )
            return false
        }
        val application = Utils.getApp()
        val cabDevice = info.toWarehouseDeviceInfoBean()
        // Transport is up if the state holds a case GATT, the case service reports a GATT link, or
        // the system stack reports GATT connected for the case device.
        val transportConnected = info.caseBleGatt != null || cabService().isDeviceConnectedGatt(application, cabDevice) ||
            info.getCaseDevice()?.bluetoothDevice?.let(::isSystemGattConnected) == true
        if (!transportConnected) {
            trace(
                "case_connected_check",
                "fail",
                caseMac,
                null,
                null,
                "reason" to "transport_not_connected",
                "gattInState" to (info.caseBleGatt != null),
                "helperGatt" to runCatching { cabService().isDeviceConnectedGatt(application, cabDevice) }.getOrDefault(false),
                "stackGatt" to isSystemGattConnected(info.getCaseDevice()?.bluetoothDevice),
                traceRole = "case"
            )
            return false
        }
        val notifyReady = BleTraceLogger.isCaseNotifyReady(caseMac)
        if (!notifyReady) {
            trace(
                "case_connected_check",
                "fail",
                caseMac,
                null,
                null,
                "reason" to "notify_not_ready",
                traceRole = "case"
            )
        }
        return notifyReady
    }

    /**
     * Initializes the case service before each access, so every caller gets an initialized
     * instance regardless of call order.
     */
    private fun cabService(): CabService {
        Aw01BleBootstrap.ensureCabServiceInitialized(Utils.getApp())
        return BluetoothServiceManager.getInstance().cabService as CabService
    }

    /** 获取充电仓连接状态和指令回复状态 */
    fun hasCabConnectAndCmdPass(): Boolean {
        // Requires hasCabConnect, then accepts the case service's isConnected; otherwise the case
        // command-ready flag from BleTraceLogger decides.
        val info = IDeviceManager.get().getTwsInfo()
        if (!info.isCaseBleTransportConnected()) {
            trace(
                "case_cmd_pass_check",
                "fail",
                info.caseBleMac,
                null,
                null,
                "reason" to "tws_not_marked_connected",
                traceRole = "case"
            )
            return false
        }
        if (!hasCabConnect()) {
            trace(
                "case_cmd_pass_check",
                "fail",
                info.caseBleMac,
                null,
                null,
                "reason" to "not_connected_or_notify_not_ready",
                traceRole = "case"
            )
            return false
        }
        val application = Utils.getApp()
        val cabDevice = info.toWarehouseDeviceInfoBean()
        if (cabService().isConnected(application, cabDevice)) {
            trace(
                "case_cmd_pass_check",
                "success",
                info.caseBleMac,
                null,
                null,
                "source" to "cabService.isConnected",
                traceRole = "case"
            )
            return true
        }
        val ready = BleTraceLogger.isCaseCommandReady(info.caseBleMac)
        if (!ready) {
            trace(
                "case_cmd_pass_check",
                "fail",
                info.caseBleMac,
                null,
                null,
                "reason" to "command_not_ready",
                traceRole = "case"
            )
        }
        return ready
    }

    /**
     * Returns at once when SPP is up or commands can be sent, or when wait is false. Otherwise
     * polls send readiness after each delay: off Harmony OS 400 ms then three 450 ms waits (1,750
     * ms total), on Harmony OS six 800 ms waits (4,800 ms). Only send readiness is rechecked in
     * the loop.
     */
    internal suspend fun awaitEarphoneNotifyReady(
        headsetInfo: TwsDeviceState,
        requestId: String?,
        wait: Boolean
    ): Boolean {
        val earphoneMac = headsetInfo.resolveEarphoneTraceMac()
        if (headsetInfo.earphoneSppConnected || headsetInfo.isEarphoneCommandSendReady()) {
            trace(
                "earphone_notify_guard",
                "success",
                earphoneMac,
                requestId,
                null,
                "source" to "command_ready_cache"
            )
            return true
        }
        if (!wait) {
            trace(
                "earphone_notify_guard",
                "fail",
                earphoneMac,
                requestId,
                null,
                "reason" to "notify_not_ready"
            )
            return false
        }
        val primaryWaitMs = if (BleTraceLogger.isHarmonyOs()) 800L else 400L
        val retryWaitMs = if (BleTraceLogger.isHarmonyOs()) 800L else 450L
        val waitRounds = if (BleTraceLogger.isHarmonyOs()) 6 else 4
        repeat(waitRounds) { index ->
            trace(
                "earphone_notify_guard",
                "pending",
                earphoneMac,
                requestId,
                null,
                "attempt" to index + 1
            )
            delay(
                if (index == 0) primaryWaitMs else retryWaitMs
            )
            if (headsetInfo.isEarphoneCommandSendReady()) {
                trace(
                    "earphone_notify_guard",
                    "success",
                    earphoneMac,
                    requestId,
                    null,
                    "attempt" to index + 1,
                    "source" to "command_ready_await"
                )
                return true
            }
        }
        trace(
            "earphone_notify_guard",
            "fail",
            earphoneMac,
            requestId,
            null,
            "reason" to "command_not_ready_after_wait"
        )
        return false
    }

    /**
     * 确保充电仓指令链可用；若不可用则主动触发一次重连。
     */
    suspend fun ensureCabCommandReadyOrRecover(
        from: String,
        maxWaitMs: Long = CAB_SETTINGS_ENSURE_MAX_WAIT_MS
    ): Boolean {
        // If the case is not connected at all, a GATT reconnect is requested and false returned
        // immediately, without waiting.
        val info = IDeviceManager.get().getTwsInfo()
        val caseMac = info.caseBleMac

        if (!hasCabConnect()) {
            Log.w(TAG, "$from skipped: case ble not connected or notify not ready")
            IDeviceManager.get().retryCabGattConnect(0)
            return false
        }
        if (BleTraceLogger.isCaseCommandReady(caseMac)) {
            return true
        }

        // Polls until the deadline; with maxWaitMs of 0 the loop is skipped and only the final
        // check below runs.
        val deadline = System.currentTimeMillis() + maxWaitMs
        while (System.currentTimeMillis() < deadline) {
            if (BleTraceLogger.isCaseCommandReady(caseMac)) {
                return true
            }
            delay(CAB_SETTINGS_ENSURE_POLL_MS)
        }

        // A last check after the loop, because the final delay can end past the deadline after
        // readiness has already arrived.
        if (BleTraceLogger.isCaseCommandReady(caseMac)) {
            return true
        }
        Log.w(TAG, "$from skipped: case command not ready after ${maxWaitMs}ms, trigger reconnect")
        // Running out of time also requests a reconnect before reporting false, so the next caller
        // may find the link rebuilt.
        IDeviceManager.get().retryCabGattConnect(0)
        return false
    }

    /** 预热仓库指令链路。 */
    suspend fun prewarmCabSettingsLink() {
        // Initializes the case service, then runs the same gates as a real command and performs
        // one state read; its only lasting effect is the snapshot getCabStateInfo saves, and any
        // failure is swallowed.
        val app = Utils.getApp()
        Aw01BleBootstrap.ensureCabServiceInitialized(app)
        if (!hasCabConnect()) return
        if (!ensureCabCommandReadyOrRecover("prewarm_cab_settings")) return
        runCatching {
            getCabStateInfo()
        }
    }

    /**
     * Cache entry stamped with the wall-clock time of the save, compared against the recent and
     * stale age limits.
     */
    data class EarphoneInfoCacheEntry(
        val value: EarphoneDeviceInfoPackInfo,
        val savedAtMs: Long
    )

    /**
     * In-flight read: owner is the source tag reported to joiners, and deferred carries the value
     * or the failure to them.
     */
    data class EarphoneInfoSharedRequest(
        val owner: String,
        val deferred: CompletableDeferred<EarphoneDeviceInfoPackInfo>
    )

}
