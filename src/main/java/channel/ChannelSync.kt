package channel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.util.Log
import app.reflect.CompatUtils
import app.tws.BleController
import app.tws.BleEventTracer
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.dalsaria.aw01.base.event.EventManager
import com.dalsaria.aw01.base.event.entity.EventPackage
import com.dalsaria.aw01.services.bluetooth.core.constants.Config
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothCharacteristicEvent
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.syncAw01BluetoothDeviceLinkFrom
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hands the earbuds' current command link to the SDK and (un)registers the earbuds' events to match.
 */
class ChannelSync {
    fun sync(reason: String) {
        val state = BleController.requireState()
        syncAw01BluetoothDeviceLinkFrom(state)
        if (state.hasEarphoneCommandLink()) {
            IDeviceManager.get().onRegisterEarphoneEvent()
        } else {
            IDeviceManager.get().onUnRegisterEarphoneEvent()
        }
        BleController.tracer.trace("earphone_channel_sync", "success", "earphone", state.earphoneBleMac, "reason" to reason)
    }
}

/**
 * Hands the case's current link to the SDK and (un)registers the case's events to match.
 */
class CaseSync {
    fun sync(reason: String) {
        val state = BleController.requireState()
        syncAw01BluetoothDeviceLinkFrom(state)
        if (state.isCaseBleConnected()) {
            IDeviceManager.get().onRegisterCabEvent()
        } else {
            IDeviceManager.get().onUnRegisterCabEvent()
        }
        BleController.tracer.trace("case_channel_sync", "success", "case", state.caseBleMac, "reason" to reason)
    }
}

/**
 * A connected earphone BLE joins the TWS state.
 */
class EarphoneBleConnector {
    fun onConnected(bean: DevicesInfoBean, gatt: BluetoothGatt?) {
        val state = BleController.requireState()
        state.setCurrentEarphoneBleDevice(bean, gatt)
        BleController.tempEarphoneBleMac = bean.mac
        BleController.twsStateLiveData.setOrPostValue(state)
        BleController.channelSync.sync("earphone_ble_connected")
    }
}

/**
 * A connected case BLE joins the TWS state; the case's clock is set 3 s later.
 */
class CaseBleConnector {
    val rules: CaseConnectRules = CaseConnectRules()

    fun onConnected(bean: DevicesInfoBean, gatt: BluetoothGatt?) {
        val state = BleController.requireState()
        state.setCurrentCaseBleDevice(bean, gatt)
        BleController.tempCaseBleMac = bean.mac
        BleController.twsStateLiveData.setOrPostValue(state)
        BleController.caseSync.sync("case_ble_connected")
        bean.bluetoothDevice?.let { subscribeNotify(it, gatt) }
        ServiceHub.appScope.launch {
            delay(3000L)
            runCatching { IDeviceManager.get().syncCabTime() }
        }
    }

    /**
     * The case's answers come on its notify characteristic, as app.ble.notify's CaseNotifyCallback (left out)
     * subscribes it: once subscribed the case counts notify-ready, and each packet goes to the case service.
     */
    private fun subscribeNotify(device: BluetoothDevice, gatt: BluetoothGatt?) {
        BleManager.getInstance().notify(BleDevice(device), Config.Service.UUID_CAB, Config.Characteristic.UUID_CAB_NOTIFY,
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    BleTraceLogger.setNotifyReady("case", device.address, true)
                    BleTraceLogger.markServicesDiscovered("case", device.address)
                    BleTraceLogger.markNotifyDescriptorReady("case", device.address)
                    BleController.twsStateLiveData.setOrPostValue(BleController.requireState())
                }

                override fun onNotifyFailure(exception: BleException) {
                    Log.e(rules.tag, "case notify failure: ${exception.description}")
                }

                override fun onCharacteristicChanged(data: ByteArray?) {
                    BleTraceLogger.markNotifyPacketSeen("case", device.address)
                    val event = BluetoothCharacteristicEvent(BluetoothCharacteristicEvent.TYPE_CHANGE, device)
                    event.data = data ?: return
                    event.gatt = gatt
                    event.serviceUUID = Config.Service.UUID_CAB
                    event.characteristicUUID = Config.Characteristic.UUID_CAB_NOTIFY
                    EventManager.sendEvent(EventPackage(103, event))
                }
            })
    }
}

/**
 * The rules and actions of connecting the case BLE.
 */
class CaseConnectRules {
    val tag: String = "BleManager"
    val trace: BleEventTracer get() = BleController.tracer
    val stateProvider: () -> TwsDeviceState = { BleController.requireState() }

    fun isValidCabMac(mac: String?): Boolean = CompatUtils.isValidMac(mac)

    /** The case MAC becomes the one a connecting BLE device is matched against. */
    fun onTrigger(cabMac: String) {
        BleController.tempCaseBleMac = cabMac
    }

    fun connect(cabMac: String) {
        BleController.connectManager.reportConnection(3, "仓BLE连接", cabMac)
    }

    fun report(modeType: Int, from: String, mac: String) {
        Log.i(tag, "report $modeType $from $mac")
        BleController.reportConnectionEvent(modeType, from, mac)
    }
}
