package app.tws

import android.text.TextUtils
import android.util.Log
import app.device.adaptation.AdaptationManager
import app.device.adaptation.ConnectionType
import app.reflect.CompatUtils.isValidMac
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.entity.livedata.UnPeekMutableLiveData
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import store.BleDisconnectLog

/**
 * Carries out what the link state machine decides: adopts a classic device, reacts to a device
 * that changed, and (re)connects the earbuds' command channel and the case BLE that go with the
 * classic device. One mutex keeps the runs from interleaving their connect and disconnect calls.
 */
class LinkEventProcessor(
    val scope: CoroutineScope,
    val mutex: Mutex,
    val twsState: UnPeekMutableLiveData<TwsDeviceState>,
    val disconnectLog: BleDisconnectLog,
    val tracer: BleEventTracer,
    val recorder: LinkStateRecorder,
    val updateDevice: (DevicesInfoBean, String) -> Unit,
    val retry: (String, Boolean) -> Unit
) {

    fun adopt(bean: DevicesInfoBean, reason: String) {
        scope.launch {
            mutex.withLock {
                recorder.record(reason, bean.mac)
                updateDevice(bean, reason)
                connectChannels(reason)
            }
        }
    }

    /**
     * A classic device changed (it dropped): a quick retry reloads the system's list, which keeps,
     * replaces or clears the classic device.
     */
    fun classicChanged(bean: DevicesInfoBean) {
        recorder.record("peripheral_changed", bean.mac)
        retry("peripheral_changed", true)
    }

    /**
     * A BLE side dropped: whichever of the earphone or case link has that MAC is torn down.
     */
    fun bleChanged(bean: DevicesInfoBean) {
        recorder.record("case_seen", bean.mac)
        BleController.disconnectEarphoneBle(bean.mac)
        BleController.disconnectCaseBle(bean.mac)
    }

    fun refresh(reason: String) {
        scope.launch {
            mutex.withLock { connectChannels(reason) }
        }
    }

    /**
     * With a classic device held and the user signed in, keeps it among the user's devices and opens what is missing: the command
     * channel (SPP or the earphone BLE) and the case BLE whose MAC is known; a complete set is
     * saved for the next start.
     */
    suspend fun connectChannels(reason: String) {
        val state = twsState.value ?: return
        if (state.isCompleteTwsDevice()) {
            BleController.retryScheduler.stopRetry()
        }
        if (!state.isBtConnected) {
            IDeviceManager.get().clear()
            return
        }
        ServiceHub.getCacheInterface().saveLastDeviceName(state.name)
        if (!ServiceHub.getUser().isLogin) {
            return
        }
        // The signed-in user's earbuds: the device list shows them among its connected ones.
        state.btDevice?.let { ServiceHub.general.addDevices(it) }
        if (!BleController.hasBlePermission() || !BleController.isBluetoothEnabled()) {
            BleController.retryScheduler.stopRetry()
            return
        }
        val btMac = state.btMac
        val earphoneBleMac = BleController.resolveEarphoneBleMac(btMac)
        // An earphone BLE that does not belong to this classic device is dropped with its case.
        if (state.isEarphoneBleConnected() && earphoneBleMac != null && !TextUtils.equals(earphoneBleMac, state.earphoneBleMac)) {
            BleController.disconnectEarphoneBle(state.earphoneBleMac)
            if (state.isCaseBleConnected()) {
                BleController.disconnectCaseBle(state.caseBleMac)
            }
        }
        // No transport decided yet for this classic device: it is decided first (TwsStateSyncLambda, which nothing
        // called, so a device adopted without a model change never had its command channel opened).
        if (AdaptationManager.getEffectiveTransport() == null) {
            TwsStateSyncLambda()(state)
        }
        if (AdaptationManager.getEffectiveTransport() == ConnectionType.SPP) {
            if (!state.earphoneSppConnected) {
                BleController.ensureSppCommandChannel(btMac)
            }
        } else if (!state.isEarphoneBleConnected() && !earphoneBleMac.isNullOrEmpty()) {
            BleController.tempEarphoneBleMac = earphoneBleMac
            BleController.reportConnectionEvent(0, "耳机BLE连接 $reason", earphoneBleMac)
        }
        val caseBleMac = ServiceHub.getCacheInterface().getBleData(btMac)?.second
        if (!state.isCaseBleConnected() && caseBleMac != null && isValidMac(caseBleMac)) {
            BleController.tryConnectCabBleIfNeeded(caseBleMac)
        }
        if (state.isCompleteTwsDevice()) {
            ServiceHub.getCacheInterface().saveBleData(btMac, state.earphoneBleMac, state.caseBleMac, state.name)
        }
        Log.i(tracer.tag, "connectChannels $reason btMac=$btMac earBle=${state.earphoneBleMac} caseBle=${state.caseBleMac}")
    }
}

/**
 * The state machine's effects, carried out by the processor.
 */
class LinkEffects(val processor: LinkEventProcessor) {
    fun adopt(bean: DevicesInfoBean) = processor.adopt(bean, "peripheral_seen")
    fun classicChanged(bean: DevicesInfoBean) = processor.classicChanged(bean)
    fun bleChanged(bean: DevicesInfoBean) = processor.bleChanged(bean)
    fun refresh(reason: String) = processor.refresh(reason)
}
