/*
 * Routes single-argument callbacks to BleController, cache and transport actions chosen by a kind
 * code fixed at construction. invoke casts the argument for its kind and hands it to a helper:
 * strings go to handleString, MAC checks to checkMac, TWS states to syncLinkState or
 * reconcileLink, numbers to rerun and adaptation configs to applyModelConfig. Each helper branches
 * on kind again, so a kind's behaviour is set by both places together. Kinds that invoke does not
 * list fall through to updateCurrentBtDevice. applyModelConfig reads and updates the last model
 * and MAC kept on EarphoneTransportRouter, and scheduleCaseConnect retries on the UI thread.
 */
package app.tws

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.EarphoneTransportRouter
import com.zenderex.atmosphere.headset.server.syncAw01BluetoothDeviceLinkFrom
import com.zenderex.atmosphere.headset.spp.EarphoneRecordFileChannelPolicy
import app.reflect.CompatUtils
import app.tws2.RefreshAction
import app.earphone.EarphoneCache
import app.device.adaptation.AdaptationConfig
import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import app.device.adaptation.ConnectionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * BleController 使用的单参数回调，kind 决定具体行为。
 */
class EarphoneCommandLambda(val kind: Int) : (Any?) -> Any? {

    /**
     * Several kinds share one helper. For example, 25 and 4 both reach handleString and both
     * disconnect earphone BLE there, and 28 lands in handleString's default branch, which reports
     * an earphone reason. Any kind not listed, such as 29, is cast to DevicesInfoBean.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> handleString(p1 as String)
        7 -> checkMac(p1 as String)                                     // connectCheckAction: mac -> isValidMac
        1 -> checkMac(p1 as String)
        24 -> handleString(p1 as String)
        15 -> handleString(p1 as String)
        25, 4 -> handleString(p1 as String)
        20 -> handleString(p1 as String)
        5, 3, 18 -> handleString(p1 as String)
        16 -> checkMac(p1 as String)
        13, 14 -> syncLinkState(p1 as TwsDeviceState)
        12 -> {
            val device = p1 as BluetoothDevice
            var gatt: BluetoothGatt? = null
            // 查询失败时返回 null
            try {
                // The GATT is fetched only after the connected check, so a device that is not
                // connected also yields null.
                if (BleManager.getInstance().isConnected(device)) {
                    gatt = BleManager.getInstance().getBluetoothGatt(BleDevice(device))
                }
            } catch (e: Throwable) {
            }
            gatt
        }
        // The earphone cache is taken from the second element of BleController.cachePair, and the
        // cast throws if that slot holds another type.
        6 -> CompatUtils.resolveCaseMac(p1 as TwsDeviceState, BleController.cachePair.second as EarphoneCache)
        22, 10 -> reconcileLink(p1 as TwsDeviceState)
        // Kinds 21 and 9 return the Boolean result of isTwsDevice.
        21, 9 -> BleController.isTwsDevice(p1 as BluetoothDevice)
        11 -> applyModelConfig(p1 as AdaptationConfig)
        23 -> handleString(p1 as String)
        2 -> handleString(p1 as String)
        27 -> handleString(p1 as String)
        17 -> handleString(p1 as String)
        26 -> handleString(p1 as String)
        28 -> handleString(p1 as String)
        // Any Number is accepted and truncated to Int, so 2.9 becomes 2.
        19, 8 -> rerun((p1 as Number).toInt())
        else -> BleController.updateCurrentBtDevice(p1 as DevicesInfoBean)
    }

    /** kind 1 确保耳机 SPP 通道，其余只校验 MAC。 */
    fun checkMac(s: String): Boolean =
        if (kind == 1) BleController.ensureEarphoneSppChannel(s) else CompatUtils.isValidMac(s)

    /**
     * Returns Unit for every kind, so invoke yields Unit for all string kinds. Kinds 0 and 18 both
     * store the value as caseMacTemp. Kinds 4 and 25 both disconnect earphone BLE. A kind with no
     * branch here, such as 28, reports the value as an earphone reason.
     */
    fun handleString(v: String) {
        when (kind) {
            0 -> { BleController.caseMacTemp = v }
            23 -> BleController.loadDevices(v)
            25 -> BleController.disconnectEarphoneBle(v)
            2 -> BleController.syncEarphoneBleMac(v)
            4 -> BleController.disconnectEarphoneBle(v)
            18 -> { BleController.caseMacTemp = v }
            3 -> BleController.connectCaseBle(v)
            17 -> ServiceHub.deviceCache().saveGlobalCabBleMac(v)
            // The value is assigned only when it differs from the current one, and
            // TextUtils.equals treats two nulls as equal. Kind 15 assigns without comparing.
            24 -> if (!TextUtils.equals(BleController.earphoneMacTemp, v)) { BleController.earphoneMacTemp = v }
            15 -> { BleController.earphoneMacTemp = v }
            27 -> handleEarphoneMac(v)
            20 -> BleController.caseReasonReporter.report(v)
            26 -> handleMacMatch(v)
            5 -> BleController.disconnectCaseBle(v)
            else -> BleController.earphoneReasonReporter().report(v)
        }
    }

    /**
     * Both kinds pass the state to the reconciler first. Only kind 10 then resolves a fresh state
     * through the probe's owner and returns it. Kind 22 returns its input unchanged.
     */
    fun reconcileLink(state: TwsDeviceState): TwsDeviceState =
        when (kind) {
            10 -> {
                val reconciler = BleController.classicBtLinkReconciler
                // This cast runs before the reconciler is called, so a probe of the wrong type
                // throws before any reconciliation happens.
                val probe = reconciler.c_3 as ClassicBtLinkProbe
                reconciler.t(state)
                val resolved = probe.owner.resolveState(state) as TwsDeviceState
                // 经典蓝牙已断开但 BLE 仍在线时请求重连
                if (resolved.btDevice == null && (resolved.isEarphoneBleConnected || resolved.isCaseBleConnected)) {
                    // For example, with no btDevice and case BLE connected, a reconnect is
                    // requested. With no btDevice and both BLE links down, nothing is requested.
                    probe.requestReconnect("reconcile_ble_alive")
                }
                resolved
            }
            else -> {
                val reconciler = BleController.classicBtLinkReconciler
                reconciler.t(state)
                state
            }
        }

    /**
     * Kind 13 syncs the link info and then refreshes the orchestrator with STATE_CHANGED. Kind 14
     * only publishes the state through twsStateLiveData.
     */
    fun syncLinkState(state: TwsDeviceState) {
        when (kind) {
            13 -> {
                syncAw01BluetoothDeviceLinkFrom(state)
                // 编排器尚未初始化时跳过
                val orchestrator = try {
                    // Reading a lateinit property before it is assigned throws
                    // UninitializedPropertyAccessException. Catching it here lets the sync above
                    // still take effect.
                    BleController.twsLinkOrchestrator
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                orchestrator?.refresh(RefreshAction.STATE_CHANGED, 0)
            }
            else -> BleController.twsStateLiveData.setOrPostValue(state)
        }
    }

    /**
     * Kind 8 always requests EXPLICIT_RERUN with the value. Kind 19 does that only for positive
     * values and otherwise asks for STATE_CHANGED with 0. For example, 2 gives EXPLICIT_RERUN 2,
     * while 0 or -1 gives STATE_CHANGED 0.
     */
    private fun rerun(value: Int) {
        when (kind) {
            8 -> BleController.twsLinkOrchestrator.refresh(RefreshAction.EXPLICIT_RERUN, value)
            else -> {
                val orchestrator = BleController.twsLinkOrchestrator
                if (value > 0) {
                    orchestrator.refresh(RefreshAction.EXPLICIT_RERUN, value)
                } else {
                    orchestrator.refresh(RefreshAction.STATE_CHANGED, 0)
                }
            }
        }
    }

    /**
     * Compares the config's model name and the current state's trimmed BT MAC with the values last
     * kept on EarphoneTransportRouter. It reports any change, applies a connection preference,
     * stores the new values and logs. On a change it also relaunches the earphone channel
     * reconnect.
     */
    private fun applyModelConfig(config: AdaptationConfig) {
        val modelName = config.modelName()
        val deviceState = (AdaptationManager.currentState() as AdaptationState).deviceState
        val btMac = deviceState?.btMac?.trim() ?: ""
        // A change counts only when a previous value exists and the new one is non-blank, so the
        // first call or a blank input never counts as a change. For example, last null and new X
        // gives false.
        val modelChanged = EarphoneTransportRouter.lastModelName != null && modelName.isNotBlank() &&
            EarphoneTransportRouter.lastModelName != modelName
        // MACs are compared ignoring letter case, so addresses that differ only in case are the
        // same instance.
        val instanceChanged = EarphoneTransportRouter.lastBtMac != null && btMac.isNotBlank() &&
            !btMac.equals(EarphoneTransportRouter.lastBtMac, ignoreCase = true)
        if (modelChanged || instanceChanged) {
            // The reason text names whichever of model and instance changed, and names both when
            // both did.
            val reason = if (modelChanged && instanceChanged) {
                "model_and_instance_changed model=${EarphoneTransportRouter.lastModelName}->$modelName bt=${EarphoneTransportRouter.lastBtMac}->$btMac"
            } else if (modelChanged) {
                "device_model_changed from=${EarphoneTransportRouter.lastModelName} to=$modelName"
            } else {
                "device_instance_changed from=${EarphoneTransportRouter.lastBtMac} to=$btMac"
            }
            EarphoneTransportRouter.onDeviceChanged(reason)
        }
        // Without a confirmed connection type, BLE is applied with the reason
        // config_apply_pending_probe.
        val confirmed = AdaptationManager.confirmedConnectionType()
        if (confirmed != null) {
            EarphoneTransportRouter.applyPreference(confirmed, "config_apply_confirmed")
        } else {
            EarphoneTransportRouter.applyPreference(ConnectionType.BLE, "config_apply_pending_probe")
        }
        // The values are stored only after the comparison and the preference step, so this call is
        // judged against the previous values. Blank inputs leave the old values in place.
        if (modelName.isNotBlank()) {
            EarphoneTransportRouter.lastModelName = modelName
        }
        if (btMac.isNotBlank()) {
            EarphoneTransportRouter.lastBtMac = btMac
        }
        val needsChannelReconnect = modelChanged || instanceChanged
        Log.i(
            "EarCmdTransport",
            "applied model=" + config.model() + " confirmed=" + AdaptationManager.confirmedConnectionType() +
                " recordFile=" + EarphoneRecordFileChannelPolicy.mode + " modelName=" + modelName +
                " needsChannelReconnect=" + needsChannelReconnect + " instanceChanged=" + instanceChanged
        )
        if (needsChannelReconnect) {
            // The earlier reconnect job is cancelled before the new one starts, so only the latest
            // change drives a reconnect. The pending flag is set before the launch, so it is
            // already true when the coroutine begins.
            BleController.channelReconnectJob?.cancel()
            BleController.channelReconnectPending = true
            BleController.channelReconnectJob = ServiceHub.appScope().launch(Dispatchers.IO) {
                BleController.reconnectEarphoneChannel(config)
            }
        }
    }

    /**
     * Does nothing while case BLE is connected. Otherwise it resolves the case MAC from the state
     * and cache, then either starts case connection or traces a skip with reason
     * cached_cab_mac_empty.
     */
    private fun handleMacMatch(v: String) {
        val state = BleController.getTwsState()
        if (state.isCaseBleConnected) return
        val caseMac = CompatUtils.resolveCaseMac(state, BleController.cachePair.second as EarphoneCache)
        if (CompatUtils.isValidMac(caseMac)) {
            // Starting at retry 1 permits attempts at retries 1, 2 and 3. That is at most two
            // delayed retries after the first attempt.
            scheduleCaseConnect(1, caseMac, v)
        } else {
            BleController.traceReporter.i(
                "case_connect_after_earphone_notify", "skip", "case", "-", null, null, null,
                arrayOf("earphoneMac" to v, "reason" to "cached_cab_mac_empty")
            )
        }
    }

    /**
     * Each early return leaves the global case MAC untouched. This happens for a blank earphone
     * MAC, an invalid global case MAC, or an empty BT MAC mapped from the earphone MAC.
     */
    private fun handleEarphoneMac(v: String) {
        val cache = BleController.cachePair.second as EarphoneCache
        val earphoneMac = if (v.isBlank()) null else v
        if (earphoneMac == null) return
        val globalCabMac = cache.getGlobalCabBleMac()
        if (!CompatUtils.isValidMac(globalCabMac)) return
        val btMac = cache.getBtMacForEarphoneBleMac(earphoneMac)
        if (btMac.length == 0) return
        val cabMac = cache.cabBleMacForBtMac(btMac)
        // 缓存的 case MAC 与全局记录不一致时清除
        if (!CompatUtils.isValidMac(cabMac) || !com.bumptech.glide.c.b(cabMac, globalCabMac)) {
            cache.clearGlobalCabBleMac()
        }
    }

    companion object {
        /** 耳机命令通道就绪时连接 case，否则延迟重试，重试次数达到 3 后停止。 */
        @JvmStatic
        fun scheduleCaseConnect(retry: Int, caseMac: String, earphoneMacFromCache: String) {
            // The readiness snapshot is rebuilt from the current TWS state on each attempt, so a
            // retry sees changes made in between. Every attempt is traced as start or pending.
            val cmdReady = CompatUtils.buildDeviceSnapshot(BleController.getTwsState()).ready
            BleController.traceReporter.i(
                "case_connect_after_earphone_notify",
                if (cmdReady) "start" else "pending",
                "case", caseMac, null, retry, null,
                arrayOf(
                    "earphoneMac" to earphoneMacFromCache,
                    "source" to "cache",
                    "earphoneCmdReady" to cmdReady,
                )
            )
            if (cmdReady) {
                BleController.connectCaseBle(caseMac)
                return
            }
            if (retry >= 3) return
            // For example, from retry 1 to 3 the retries wait about 700 ms in total on other
            // systems and 1700 ms on HarmonyOS.
            val delayMs = if (BleTraceLogger.isHarmonyOs()) 850L else 350L
            ThreadUtils.runOnUiThreadDelayed({ scheduleCaseConnect(retry + 1, caseMac, earphoneMacFromCache) }, delayMs)
        }

        /**
         * Each shared instance wraps a fixed kind. The dispatch above, not the field name, decides
         * what that instance does.
         */
        @JvmField val sessionIdSetter = EarphoneCommandLambda(0)
        @JvmField val bleMacSetter = EarphoneCommandLambda(1)
        @JvmField val connectCheckAction = EarphoneCommandLambda(7)
        @JvmField val connectAction = EarphoneCommandLambda(24)
        @JvmField val stateSyncAction = EarphoneCommandLambda(15)
        @JvmField val deviceInfoAction = EarphoneCommandLambda(25)
        @JvmField val linkDropAction = EarphoneCommandLambda(4)
        @JvmField val caseConnectAction = EarphoneCommandLambda(3)
        @JvmField val cacheClearAction = EarphoneCommandLambda(16)
        @JvmField val caseConnect2Action = EarphoneCommandLambda(18)
        @JvmField val bleConfigAction = EarphoneCommandLambda(23)
        @JvmField val globalCabMacSetter = EarphoneCommandLambda(2)
        @JvmField val caseDisconnectAction = EarphoneCommandLambda(5)
        @JvmField val earphoneMacAction = EarphoneCommandLambda(27)
        @JvmField val macMatchAction = EarphoneCommandLambda(26)
        @JvmField val modelCheckAction = EarphoneCommandLambda(20)
        @JvmField val cabMacSaveAction = EarphoneCommandLambda(17)
        @JvmField val caseNotifyAction = EarphoneCommandLambda(19)
        @JvmField val disconnectAction = EarphoneCommandLambda(8)
        @JvmField val btDeviceFilter = EarphoneCommandLambda(9)
        @JvmField val gattReadAction = EarphoneCommandLambda(12)
        @JvmField val rerunAction = EarphoneCommandLambda(13)
        @JvmField val bondCheckAction = EarphoneCommandLambda(14)
        @JvmField val reasonLogAction = EarphoneCommandLambda(10)
        @JvmField val earphoneMacResolver = EarphoneCommandLambda(6)
        @JvmField val pendingCacheAction = EarphoneCommandLambda(22)
        @JvmField val twsDeviceFilter = EarphoneCommandLambda(21)
        @JvmField val clearPendingAction = EarphoneCommandLambda(11)
        @JvmField val reasonReportAction = EarphoneCommandLambda(28)
        @JvmField val deviceInfoUpdateAction = EarphoneCommandLambda(29)
    }
}
