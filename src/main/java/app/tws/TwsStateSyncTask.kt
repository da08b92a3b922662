/*
 * Reconciles the live TWS device snapshot with its classic Bluetooth, earphone BLE and case BLE
 * connections, and runs the whole pass under the host's mutex. Each pass reconciles the live state
 * and builds a plan from the device. It then handles earphone loss or availability, requires
 * login, Bluetooth permission and an enabled adapter, and ensures the earphone SPP or BLE link.
 * After that it connects or disconnects the case BLE, persists MACs, and finally resolves a fresh
 * case MAC. TwsStateDispatcher holds the debounce timestamps and rerun flags, and the finally
 * block clears them and replays a rerun requested during the pass.
 */
package app.tws

import android.text.TextUtils
import android.util.Log
import bluetooth3.BluetoothUtils
import com.clj.fastble.BleManager
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import devices.DeviceCenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Runs one state-sync pass when invoked. type is passed on unchanged as the control action in
 * traces, earphone identity sync and case connect calls.
 */
class TwsStateSyncTask(
    private val host: BleManagerDeps,
    private val state: TwsStateDispatcher,
    private val type: Int
) {

    /**
     * Suspends for the lock and for the 800 ms retry delays. scope is used only to launch
     * ConnectionRefreshJob, which runs alongside this pass rather than inline with it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // Holding the mutex serializes passes, and it stays held across delay(800) and
            // awaitNotifyCondition. A concurrent invocation therefore waits for this whole pass to
            // finish.
            host.getMutex().withLock {
                val earphoneControlAction = type
                val reconcile = host.getReconcileClassicBtWithSystem()
                // A missing live value is replaced by a default TwsDeviceState before reconciling.
                // The reconciled result is the device used for the rest of the pass.
                val device = reconcile(host.getLiveTws2().value ?: TwsDeviceState())
                scope.launch {
                    ConnectionRefreshJob(device)(this)
                }

                // A complete device stops retrying at once, before any of the checks below can
                // return early.
                if (device.isCompleteTwsDevice) {
                    host.getStopRetry()()
                }
                // ========== 1. 更新TWS设备状态 ==========

                BleTraceLogger.startSession(
                    "notify_tws_state",
                    "tws",
                    device.btMac,
                    "btConnected" to device.isBtConnected,
                    "earphoneBleConnected" to device.isEarphoneBleConnected,
                    "caseBleConnected" to device.isCaseBleConnected
                )
                Log.i(host.getTag2(), "TWS设备状态变化: start")
                Log.i(host.getTag2(), "TWS设备状态变化: $device")

                // 根据设备状态生成连接计划
                var plan = cg.h_2.C1(device)
                // earphoneAvailable keeps the first plan's value even after the plan is rebuilt
                // below. caseOnlyAction starts as the plan's case-connected flag and is cleared to
                // false whenever this pass disconnects the case BLE, so later steps treat the case
                // as not connected.
                val earphoneAvailable = plan.earphoneAvailable
                var caseOnlyAction = plan.caseBleConnected
                // ========== 3. 补充设备信息 ==========
                if (!earphoneAvailable) {
                    // The earphone-lost path clears the device's state. The device manager is
                    // cleared only when onEarphoneLost returns true.
                    DeviceCenter.updateTwsState(device, null)
                    if (host.getEarphoneSession().onEarphoneLost(
                            earphoneAvailable,
                            plan.earphoneLinkState,
                            caseOnlyAction,
                            device.btMac,
                            host.getEarphoneLostContext()
                        )
                    ) {
                        IDeviceManager.get().clear()
                        host.getOnDevicesCleared()()
                    }
                } else {
                    // On the available path, the resolved name, the active MAC and the earphone
                    // sync are all updated before the plan is rebuilt, so the new plan sees the
                    // enriched device.
                    host.getEarphoneSession().onEarphoneAvailable()
                    ServiceHub.getBleStore().saveLastDeviceName(
                        DeviceCenter.instance.getNameResolver().resolveName(device)
                    )
                    host.getUpdateActiveBtMac()(device.btMac)
                    host.getSyncAvailableEarphone()(device)
                    // 耳机信息补充后重新生成连接计划
                    plan = cg.h_2.C1(device)
                }

                // 未登录时不处理
                if (!ServiceHub.getCurrentUser().isLogin) {
                    Log.i(host.getTag2(), "没有登录不处理。")
                    return@withLock
                }
                Log.i(host.getTag2(), "TWS设备状态变化 plan=$plan")

                // ========== 5. 权限和前置条件检查 ==========
                // 检查蓝牙权限
                val modelSwitchReconnectScheduled: Boolean
                // Both permission and adapter state must be true. Otherwise retry and the pairing
                // queue are stopped and the pass ends before any connection work.
                if (host.getCheckBluetoothPermission()() && host.getIsBluetoothEnabled()()) {
                    modelSwitchReconnectScheduled = host.getIsModelSwitchReconnectScheduled()()
                } else {
                    host.getStopRetry()()
                    host.getStopPairingQueue()()
                    Log.i(host.getTag2(), "TWS设备状态变化:  end")
                    return@withLock
                }
                // A scheduled model-switch reconnect suppresses only the earphone SPP/BLE
                // connection blocks. Case handling and MAC persistence further down still run.
                if (modelSwitchReconnectScheduled) {
                    Log.i(host.getTag2(), "TWS设备状态变化 跳过耳机SPP/BLE建连：设备型号切换重连已调度")
                }

                // ========== 6. 耳机支持处理 ==========
                // 根据耳机状态执行相应的连接处理
                if (earphoneAvailable && !modelSwitchReconnectScheduled) {

                    // The SPP ensure and the capability scan are exclusive: the scan is considered
                    // only when no SPP ensure is needed.
                    if (plan.needsSppEnsure) {
                        val ensured = host.getEnsureEarphoneSpp()(device.btMac)
                        host.getUpdateActiveBtMac()(device.btMac)
                        // A retry is requested only when the ensure failed and the plan permits
                        // retrying. A success, or a failure without that permission, does nothing
                        // further here.
                        if (!ensured && plan.retryOnEnsureFailure) {
                            val now = System.currentTimeMillis()
                            val sinceLast = now - state.getLastCheckMs()
                            // This is a 1500 ms debounce against lastCheckMs. Example: last check
                            // at 10000 and now 11200 gives 1200, so the retry is skipped and
                            // traced; now 11600 gives 1600, so the timestamp is updated and a
                            // retry follows.
                            if (sinceLast >= 1500L) {
                                state.setLastCheckMs(now)
                                host.getTrace().logTrace(
                                    "earphone_spp_command",
                                    "pending",
                                    "earphone",
                                    device.btMac,
                                    "reason" to "ensure_failed_retry",
                                    "type" to earphoneControlAction
                                )
                                // The wait happens while the mutex is still held. The follow-up
                                // notify always uses type 1, not this pass's type.
                                delay(800)
                                host.getNotifyTwsState()(1)
                            } else {
                                host.getTrace().logTrace(
                                    "earphone_spp_command",
                                    "skip",
                                    "earphone",
                                    device.btMac,
                                    "reason" to "ensure_debounced",
                                    "elapsedMs" to sinceLast
                                )
                            }
                        }
                    } else if (plan.needsCapabilityScan) {
                        // 1.5秒防抖
                        val now = System.currentTimeMillis()
                        // The capability scan uses its own timestamp, lastNotifyMs, so its 1500 ms
                        // window is independent of the SPP ensure debounce.
                        val sinceLast = now - state.getLastNotifyMs()
                        if (sinceLast >= 1500L) {
                            state.setLastNotifyMs(now)
                            host.getTrace().logTrace(
                                "earphone_transport_decision",
                                "pending",
                                "earphone",
                                device.btMac,
                                "reason" to "capability_scan_retry",
                                "type" to earphoneControlAction
                            )
                            delay(800)
                            host.getNotifyTwsState()(1)
                        } else {
                            host.getTrace().logTrace(
                                "earphone_transport_decision",
                                "skip",
                                "earphone",
                                device.btMac,
                                "reason" to "capability_scan_debounced",
                                "elapsedMs" to sinceLast
                            )
                        }
                    }

                    // 同步耳机BLE目标MAC
                    if (!pg.a_2.G()) {
                        // When pg.a_2.G() is false, a connected earphone BLE is only disconnected,
                        // and the target MAC is not re-synced.
                        if (plan.earphoneBleConnected) {
                            host.getDisconnectEarphoneBle()(device.earphoneBleMac)
                        }
                    } else {
                        // The earphone BLE MAC is mapped from the classic MAC. If it differs from
                        // the BLE MAC currently in use, that BLE link is disconnected.
                        val resolvedEarphoneBleMac = BleMacMapper.resolveBleMac(device.btMac)
                        if (plan.earphoneBleConnected && !TextUtils.equals(
                                resolvedEarphoneBleMac,
                                host.getCurrentTwsState()().earphoneBleMac
                            )
                        ) {
                            host.getDisconnectEarphoneBle()(host.getCurrentTwsState()().earphoneBleMac)
                            // The current state is read again after the disconnect. If the
                            // io.reactivex.disposables.c.H check holds for it, the case BLE is
                            // dropped too and caseOnlyAction is cleared.
                            val currentState = host.getCurrentTwsState()()
                            if (caseOnlyAction && io.reactivex.disposables.c.H(currentState, resolvedEarphoneBleMac)) {
                                host.getDisconnectCaseBle()(currentState.caseBleMac)
                                caseOnlyAction = false
                            }
                        }
                        Log.i(
                            host.getTag2(),
                            "TWS设备状态变化 解析耳机BLE地址: resolvedEarphoneBleMac=$resolvedEarphoneBleMac mTempEarphoneBleMac=${host.getTempEarphoneMacGetter()()}"
                        )
                        // The temp earphone MAC is written only when it differs. TextUtils.equals
                        // treats two nulls as equal, so a null resolved MAC over a null temp MAC
                        // causes no write.
                        if (!TextUtils.equals(host.getTempEarphoneMacGetter()(), resolvedEarphoneBleMac)) {
                            Log.e(
                                host.getTag2(),
                                "TWS设备状态变化 同步耳机BLE目标MAC  mTempEarphoneBleMac=${host.getTempEarphoneMacGetter()()} -> $resolvedEarphoneBleMac"
                            )
                            host.getTempEarphoneMacSetter()(resolvedEarphoneBleMac)
                        }
                    }
                }

                // The source MAC is device.btMac when non-empty, otherwise the stored lastBtMac
                // when non-empty. The result is then mapped to a BLE MAC, and an empty mapping
                // becomes null.
                val lastBtMac = ServiceHub.getBleStore().lastBtMac
                val btMacFromUi = device.btMac?.takeIf { it.isNotEmpty() }
                val earphoneBtMacRaw = btMacFromUi ?: lastBtMac?.takeIf { it.isNotEmpty() }
                val earphoneBtMac = earphoneBtMacRaw
                    ?.let { BleMacMapper.resolveBleMac(it) }
                    ?.takeIf { it.isNotEmpty() }
                // isOk is 0 when no MAC resolves or when the plan and BleManager both report a
                // connection. It is 1 when the plan says the earphone BLE is not connected, and 2
                // when the plan says connected but BleManager disagrees. Example: MAC resolved,
                // plan connected, BleManager not connected gives 2.
                val isOk = when {
                    earphoneBtMac == null || earphoneBtMac.isEmpty() -> 0
                    !plan.earphoneBleConnected -> 1
                    !BleManager.getInstance().isConnected(
                        BluetoothUtils.getBluetoothDevice(earphoneBtMac)
                    ) -> 2

                    else -> 0
                }

                // 日志中显示解析到的耳机BLE MAC地址，便于调试
                Log.i(
                    host.getTag2(),
                    "TWS设备状态变化 lastBtMac=$lastBtMac resolvedEarphoneBleMac=$earphoneBtMac isOk=$isOk"
                )

                if (!modelSwitchReconnectScheduled && plan.shouldConnectEarphoneBle) {
                    // Connecting needs a nonzero isOk and no command link. A resolved MAC with
                    // isOk 0, or an existing command link, only logs success.
                    if (isOk != 0 && !device.hasEarphoneCommandLink()) {
                        if (earphoneBtMac != null) {
                            if (!TextUtils.equals(host.getTempEarphoneMacGetter()(), earphoneBtMac)) {
                                host.getTempEarphoneMacSetter()(earphoneBtMac)
                            }
                            // The temp MAC is aligned first so later steps read the same target.
                            // The label depends on the first plan's earphoneAvailable.
                            host.getSyncEarphoneIdentityFromBt()(
                                earphoneControlAction,
                                if (earphoneAvailable) "耳机BLE类型1连接" else "耳机BLE类型2连接",
                                earphoneBtMac
                            )
                        }
                    } else if (earphoneBtMac != null && earphoneBtMac.isNotEmpty() || device.hasEarphoneCommandLink()) {
                        Log.i(host.getTag2(), "TWS设备状态变化 耳机BLE连接成功")
                    } else {
                        Log.w(host.getTag2(), "TWS设备状态变化 无法解析耳机BLE MAC，跳过建连")
                    }
                }

                // ========== 7. 获取耳机BLE MAC地址 ==========
                // 优先使用设备中的耳机BLE MAC，如果没有则从临时存储中获取
                val earphoneBleMac = device.earphoneBleMac ?: host.getTempEarphoneMacGetter()()
                // An earphone reconnect in progress defers the case connect below, which is traced
                // with the remaining time.
                val isEarphoneReconnecting = BleTraceLogger.isEarphoneReconnectInProgress(earphoneBleMac)

                // ========== 8. 仓库连接状态检查和处理 ==========
                // 检查仓库连接状态，如果未连接则进行连接处理
                val cabBleConnected = if (caseOnlyAction) {
                    BleManager.getInstance().isConnected(
                        host.getTempCaseMacGetter()()?.let { BluetoothUtils.getBluetoothDevice(it) }
                    )
                } else {
                    TextUtils.isEmpty(host.getTempCaseMacGetter()())
                }
                if (!cabBleConnected) {
                    // Only a non-empty temp case MAC is acted on. The connect is deferred and
                    // traced as pending while the earphone is reconnecting or its command link is
                    // not ready.
                    host.getTempCaseMacGetter()()?.takeIf { it.isNotEmpty() }?.let { caseBleMac ->
                        if (isEarphoneReconnecting) {
                            host.getTrace().logTraceWithDetails(
                                "case_connect_trigger",
                                "pending",
                                "case",
                                caseBleMac,
                                null,
                                null,
                                null,
                                null,
                                "reason" to "earphone_reconnect_in_progress",
                                "remainingMs" to BleTraceLogger.getEarphoneReconnectRemainingMs(
                                    device.earphoneBleMac ?: host.getTempEarphoneMacGetter()()
                                )
                            )
                        } else if (!plan.earphoneCommandReady) {
                            host.getTrace().logTraceWithDetails(
                                "case_connect_trigger",
                                "pending",
                                "case",
                                caseBleMac,
                                null,
                                null,
                                null,
                                null,
                                "reason" to "earphone_command_not_ready"
                            )
                        } else {
                            host.getTryConnectCaseBle()(
                                earphoneControlAction, "仓BLE类型1连接",
                                caseBleMac
                            )
                        }
                    }
                } else {
                    // A non-empty temp case MAC here is treated as already connected. When it is
                    // empty, a valid preferred cached case MAC is connected instead.
                    if (!host.getTempCaseMacGetter()().isNullOrEmpty()) {
                        Log.i(host.getTag2(), "TWS设备状态变化 仓BLE连接成功")
                    } else {
                        val cachedCabMac0 = host.getPreferredCachedCabMac()(device)
                        if (host.getValidCabMac()(cachedCabMac0)) {
                            host.getTryConnectCaseBle()(
                                earphoneControlAction,
                                "仓BLE类型2连接",
                                cachedCabMac0
                            )
                        }
                    }
                }

                // ========== 9. 仓库断开处理 ==========
                // 仓库已连接且耳机BLE映射不一致时，断开仓库BLE
                if (caseOnlyAction && plan.earphoneBleConnected) {
                    // This repeats the mapping check against the reconciled device rather than the
                    // current host state. On a match it disconnects the case and clears
                    // caseOnlyAction.
                    if (pg.a_2.G() && io.reactivex.disposables.c.H(device, device.earphoneBleMac)) {
                        val caseBleMacForDisconnect = device.caseBleMac
                        host.getTrace().logTrace(
                            "case_connect_trigger",
                            "pending",
                            "case",
                            caseBleMacForDisconnect,
                            "reason" to "disconnect_case_earphone_ble_mapping_mismatch"
                        )
                        host.getDisconnectCaseBle()(device.caseBleMac)
                        caseOnlyAction = false
                    }
                }

                // ========== 10. 完整TWS设备处理 ==========
                // 如果这是完整的TWS设备（包含经典蓝牙MAC、耳机BLE MAC和仓BLE MAC）
                // 则保存BLE数据
                if (device.isCompleteTwsDevice) {
                    // 保存蓝牙数据（经典蓝牙MAC、耳机BLE MAC、仓BLE MAC、设备名称）
                    val caseBleMac = device.caseBleMac
                    // BLE data is persisted only for a complete device, using the same name
                    // resolver as the availability step.
                    val btMac = device.btMac
                    val earphoneBleMac = device.earphoneBleMac
                    val deviceName = DeviceCenter.instance.getNameResolver().resolveName(device)
                    ServiceHub.getBleStore().saveBleData(btMac, earphoneBleMac, caseBleMac, deviceName)
                }

                // ========== 11. 仓库BLE MAC地址处理 ==========
                val cachedCabMac = plan.commandTargetMac
                val mapWithDeviceInfo = plan.notifyMac
                // cabMac starts as the preferred cached case MAC and may be replaced by the
                // freshly resolved one further down.
                var cabMac = host.getPreferredCachedCabMac()(device)

                // 仓库BLE MAC有效时保存到全局存储
                if (host.getValidCabMac()(cabMac)) {
                    // A valid cached MAC is saved globally. It is also connected when the case is
                    // not already connected, or when this pass has dropped the case.
                    ServiceHub.getBleStore().saveGlobalCabBleMac(cabMac)
                    host.getTrace().logTrace(
                        "cab_mac_cache",
                        "success",
                        "case",
                        cabMac,
                        "fromCache" to true
                    )

                    // 如果仓库未连接，尝试连接仓库
                    if (!caseOnlyAction) {
                        host.getTrace().logTrace(
                            "case_connect_trigger",
                            "pending",
                            "case",
                            cabMac,
                            "source" to "cache"
                        )
                        host.getTryConnectCabBleIfNeeded()(cabMac)
                    }
                } else {
                    host.getTrace().logTrace(
                        "cab_mac_cache",
                        "pending",
                        "case",
                        cabMac,
                        "fromCache" to true
                    )
                }

                // ========== 12. 解析仓库BLE MAC地址（如果未找到） ==========
                if (!device.hasEarphoneCommandLink()) {
                    Log.i(host.getTag2(), "TWS设备状态变化  end")
                    return@withLock
                }

                val caseBleMac = device.caseBleMac
                // Resolution is skipped only when cabMac is valid and either no case is connected
                // or the device's caseBleMac is also valid. Example: valid cabMac, case connected
                // and invalid caseBleMac give true.
                val needResolveCab = !(host.getValidCabMac()(cabMac) &&
                        (!caseOnlyAction || host.getValidCabMac()(caseBleMac)))

                // ========== 13. 等待通知就绪 ==========
                if (!plan.usesSppCommand) {
                    // On the non-SPP path, the pass waits on notifyMac, re-reading the current
                    // state in its condition. Because this wait comes before the needResolveCab
                    // check, it happens even when no resolution follows.
                    val notifyReady = host.getNotifyReadiness2().awaitNotifyCondition(
                        mapWithDeviceInfo,
                        condition = { host.getCurrentTwsState()().hasEarphoneCommandLink() }
                    )
                    if (!notifyReady) {
                        host.getTrace().logTrace(
                            "cab_mac_resolve",
                            "skip",
                            "earphone",
                            mapWithDeviceInfo,
                            "reason" to "notify_not_ready"
                        )
                        Log.i(host.getTag2(), "TWS设备状态变化  end")
                        return@withLock
                    }
                }
                if (!needResolveCab) {
                    Log.i(host.getTag2(), "TWS设备状态变化  end")
                    return@withLock
                }

                // ========== 14. 解析仓库MAC或处理耳机未连接 ==========
                if (plan.usesSppCommand && !plan.earphoneCommandReady) {
                    host.getTrace().logTrace(
                        "cab_mac_resolve",
                        "skip",
                        "earphone",
                        mapWithDeviceInfo,
                        "reason" to "spp_command_not_ready"
                    )
                    Log.i(host.getTag2(), "TWS设备状态变化  end")
                    return@withLock
                }

                // 解析仓库BLE MAC地址
                var resolvedCabMac = host.getResolveCabMacFresh()(cachedCabMac)
                if (!host.getValidCabMac()(resolvedCabMac)) {
                    // 解析失败时回退到已连接仓库的BLE MAC
                    val connectedCaseMac = host.getCurrentTwsState()().caseBleMac
                    if (caseOnlyAction && host.getValidCabMac()(connectedCaseMac)) {
                        host.getTrace().logTraceWithDetails(
                            "cab_mac_resolve",
                            "success",
                            "earphone",
                            cachedCabMac,
                            null,
                            null,
                            null,
                            null,
                            "cabMac" to connectedCaseMac!!,
                            "reason" to "fallback_connected_case_ble"
                        )
                        resolvedCabMac = connectedCaseMac
                    }
                }
                // Preference order: the resolved MAC if wg.e0_2.B accepts it, then the cached
                // cabMac, otherwise an empty string.
                cabMac = when {
                    wg.e0_2.B(resolvedCabMac) -> resolvedCabMac!!
                    wg.e0_2.B(cabMac) -> cabMac!!
                    else -> ""
                }
                if (host.getValidCabMac()(cabMac)) {
                    // A chosen MAC that differs from the resolved one means the cached value won,
                    // so it is traced as a fallback.
                    if (cabMac != resolvedCabMac) {
                        host.getTrace().logTraceWithDetails(
                            "cab_mac_resolve",
                            "success",
                            "earphone",
                            cachedCabMac,
                            null,
                            null,
                            null,
                            null,
                            "cabMac" to cabMac,
                            "reason" to "fallback_cached_case_ble"
                        )
                    }
                    // 已连接的仓库与解析结果不一致时先断开
                    val caseMismatch = caseOnlyAction && host.getCurrentTwsState()().caseBleMac != cabMac
                    // A mismatch is possible only while a case is connected. The old case is
                    // disconnected before the connect below, so the two case links are never
                    // requested together.
                    if (caseMismatch) {
                        host.getTrace().logTrace(
                            "case_connect_trigger",
                            "pending",
                            "case",
                            cabMac,
                            "reason" to "disconnect_case_mismatch"
                        )
                        host.getDisconnectCaseBle()(host.getCurrentTwsState()().caseBleMac)
                    }
                    // A connect is requested after a mismatch disconnect or when no case is
                    // connected. A connected case with a matching MAC is left alone.
                    if (caseMismatch || !caseOnlyAction) {
                        host.getTrace().logTrace(
                            "case_connect_trigger",
                            "pending",
                            "case",
                            cabMac,
                            "source" to "fresh"
                        )
                        host.getTryConnectCabBleIfNeeded()(cabMac)
                    }
                } else if (!caseOnlyAction) {
                    // The failure is traced only when no case is connected. An invalid MAC while a
                    // case is connected produces nothing.
                    host.getTrace().logTrace(
                        "case_connect_trigger",
                        "fail",
                        "case",
                        cabMac,
                        "reason" to "cab_mac_empty"
                    )
                }
                Log.i(host.getTag2(), "TWS设备状态变化  end")
            }
        } finally {
            // 执行期间有新的通知请求时，结束后重新触发
            val rerunPending = state.getRerunPending()
            val pendingType = state.getPendingType()
            state.markIdle()
            state.clearRerunRequest()
            state.resetPendingType()
            if (rerunPending) {
                state.getHost().getTrace().logTrace(
                    "notify_tws_state",
                    "pending",
                    "tws",
                    state.getHost().getLiveTws2().value?.btMac,
                    "type" to pendingType,
                    "reason" to "rerun_after_active"
                )
                // A rerun requested during the pass is replayed once with its saved type, through
                // the dispatcher's host rather than this task's host.
                state.getHost().getNotifyTwsState()(pendingType)
            }
        }
    }
}
