package app.ble

import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import android.util.Log
import app.player.BluetoothUiHelper
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.IDeviceManager
import device.BtDeviceFounder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference

/**
 * Connects the earbuds' BLE sides (earphone and case) through FastBle, one MAC at a time: a
 * direct connect first, then a scan for the MAC and a second connect. Requests for other MACs wait
 * in a queue. A connected device goes to [callback], which tells earphone from case.
 */
class BleConnectManager {

    var callback: app.tws.BleController? = null

    /** The MAC whose connect is running; null when none is. */
    private val connectingMac = AtomicReference<String?>(null)
    private val queue = ConcurrentLinkedQueue<Pair<Int, String>>()
    private var scanDeferred: CompletableDeferred<BleDevice?>? = null

    /** The MAC whose connect is running (null when none is), as the headset status reads it. */
    val currentMac: AtomicReference<String?> get() = connectingMac

    /** The type of the running connect (0 earphone, 3 case). */
    @Volatile
    var connectType: Int = 0
        private set

    /** The stage of the running connect, for the trace ("connecting", "scanning"). */
    @Volatile
    var connectingStage: String? = null
        private set

    init {
        BleManager.getInstance().init(com.blankj.utilcode.util.Utils.getApp())
        BleManager.getInstance().enableLog(true)
            .setReConnectCount(1, 5000L)
            .setSplitWriteNum(20)
            .setConnectOverTime(15000L)
            .setOperateTimeout(5000)
    }

    /**
     * Asks for a BLE connection to [mac] (0 earphone, 3 case).
     */
    fun reportConnection(modeType: Int, from: String, mac: String) {
        ServiceHub.appScope.launch { connect(modeType, from, mac) }
    }

    /**
     * The case MAC was matched to the current classic device: the set is saved for the next start.
     */
    fun reportCaseMatched(from: String, mac: String) {
        val state = app.tws.BleController.requireState()
        Log.i(TAG, "reportCaseMatched $from $mac btMac=${state.btMac}")
        if (state.btMac.isNotBlank()) {
            val earphoneBleMac = state.earphoneBleMac.ifBlank {
                ServiceHub.getCacheInterface().getBleData(state.btMac)?.first ?: ""
            }
            ServiceHub.getCacheInterface().saveBleData(state.btMac, earphoneBleMac, mac, state.name)
        }
    }

    /**
     * Looks for the earbuds again (asked after the Bluetooth permission was granted): the system's
     * connected classic devices are reloaded, and the link layer connects their BLE sides.
     */
    fun startBleScan(from: String, target: String) {
        Log.i(TAG, "startBleScan $from $target")
        app.tws.BleController.loadDevices(from)
    }

    /**
     * A scan started elsewhere: a connect whose FastBle attempt is no longer running is released so
     * the queue moves on.
     */
    suspend fun syncConnectingStageOnScanStarted(from: String) {
        val mac = connectingMac.get() ?: return
        if (!BleManager.getInstance().isConnecting(mac) && scanDeferred?.isActive != true) {
            Log.i(TAG, "syncConnectingStage $from release $mac")
            connectingMac.compareAndSet(mac, null)
            connectingStage = null
            next()
        }
    }

    private suspend fun connect(type: Int, from: String, mac: String) {
        val current = connectingMac.get()
        if (current != null && !TextUtils.equals(current, mac)) {
            if (queue.none { it.second == mac }) queue.offer(type to mac)
            return
        }
        if (current != null && BleManager.getInstance().isConnecting(mac)) {
            return
        }
        if (!connectingMac.compareAndSet(current, mac)) {
            if (!TextUtils.equals(connectingMac.get(), mac)) connect(type, from, mac)
            return
        }
        connectType = type
        try {
            Log.i(TAG, "connect $from type=$type mac=$mac")
            val device = BtDeviceFounder.getDevice(mac)
            if (device != null && BleManager.getInstance().isConnected(device)) {
                val gatt = BleManager.getInstance().getBluetoothGatt(BleDevice(device))
                onConnected(BleDevice(device), gatt)
                return
            }
            connectingStage = "connecting"
            var result = connectGatt(mac)
            if (result == null) {
                connectingStage = "scanning"
                val found = scan(mac)
                if (found != null) {
                    connectingStage = "connecting"
                    result = connectGatt(found.mac)
                }
            }
            if (result != null) {
                onConnected(result.first, result.second)
            } else {
                Log.e(TAG, "connect failed $from mac=$mac")
            }
        } finally {
            connectingStage = null
            connectingMac.compareAndSet(mac, null)
            next()
        }
    }

    private fun next() {
        val request = queue.poll() ?: return
        reportConnection(request.first, "queue", request.second)
    }

    private suspend fun onConnected(device: BleDevice, gatt: BluetoothGatt?) {
        val bean = BluetoothUiHelper.toDevicesInfoBean(device.device)
        withContext(Dispatchers.Main) { callback?.onBleDeviceConnected(bean, gatt) }
    }

    private suspend fun connectGatt(mac: String): Pair<BleDevice, BluetoothGatt>? {
        if (BleManager.getInstance().isConnecting(mac)) {
            return null
        }
        val deferred = CompletableDeferred<Pair<BleDevice, BluetoothGatt>?>()
        withContext(Dispatchers.Main) {
            try {
                BleManager.getInstance().cancelScan()
                BleManager.getInstance().connect(mac, object : BleGattCallback() {
                    override fun onStartConnect() {
                        BleManager.getInstance().setCurrentConnectingMac(mac)
                    }

                    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                        BleManager.getInstance().setCurrentConnectingMac(null)
                        IDeviceManager.get().closeGattWhenConnectFail(mac)
                        deferred.complete(null)
                    }

                    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                        BleManager.getInstance().setCurrentConnectingMac(null)
                        deferred.complete(bleDevice to gatt)
                    }

                    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                        BleManager.getInstance().setCurrentConnectingMac(null)
                        deferred.complete(null)
                    }
                })
            } catch (e: Throwable) {
                deferred.complete(null)
            }
        }
        val result = deferred.await()
        result?.let { BleManager.getInstance().removeConnectGattCallback(it.first) }
        return result
    }

    /** A 21 s scan for this MAC only; null when it is not seen. */
    private suspend fun scan(mac: String): BleDevice? {
        val deferred = CompletableDeferred<BleDevice?>()
        scanDeferred = deferred
        withContext(Dispatchers.Main) {
            BleManager.getInstance().initScanRule(
                BleScanRuleConfig.Builder().setDeviceMac(mac).setAutoConnect(false).setScanTimeOut(21000L).build()
            )
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {
                    if (!success) deferred.complete(null)
                }

                override fun onScanning(bleDevice: BleDevice) {
                    if (TextUtils.equals(bleDevice.mac, mac)) {
                        BleManager.getInstance().cancelScan()
                        deferred.complete(bleDevice)
                    }
                }

                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    deferred.complete(scanResultList.firstOrNull { TextUtils.equals(it.mac, mac) })
                }
            })
        }
        return try {
            deferred.await()
        } finally {
            if (scanDeferred === deferred) scanDeferred = null
        }
    }

    companion object {
        private const val TAG = "BleConnectConnect"

        /** The role of [mac] in a connect of [connectType]: the connect's type (3 for the case). */
        @Suppress("UNUSED_PARAMETER")
        fun resolveRoleType(connectType: Int, mac: String): Int = connectType
    }
}
