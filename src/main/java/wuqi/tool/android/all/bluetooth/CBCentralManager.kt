/*
 * Manages classic Bluetooth and BLE on Android for the whole process, turning adapter, connection,
 * discovery, UUID and bond broadcasts into calls on one delegate. Construction asks the user to
 * enable Bluetooth if it is off, requests a headset proxy when a headset is already connected,
 * then registers the broadcast receiver; callers get the object through getInstance. Classic
 * discovery and a BLE scan filtered by manufacturer data each stop after a 10-second timeout
 * posted on the main looper and publish their running flag as Compose state. connect and
 * disconnect open short-lived HEADSET and A2DP proxies, call hidden methods on them by reflection
 * on a new thread, then close the proxy.
 */
package wuqi.tool.android.all.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid

import androidx.compose.runtime.mutableStateOf

import app.utils.getSimpleClassName
import utils.toHexString

import app.instance.AppLog

import java.nio.charset.Charset

import kotlin.concurrent.thread

/**
 * Permission lint is suppressed for the whole class, so callers must hold the Bluetooth
 * permissions before scanning, pairing or connecting; only initBluetooth and getBoundedDevices
 * consult checkScanPermission themselves.
 */
@SuppressLint("InlinedApi", "MissingPermission")
class CBCentralManager private constructor(private val context: Context) {
    /**
     * Every event this class reports goes through this single nullable delegate; assigning it
     * replaces the previous one, and while it is null events are only logged.
     */
    var bluetoothDelegate: IBluetoothDelegate? = null;
    /**
     * Resolved on first use, which happens during construction because init calls isEnabled before
     * anything else.
     */
    private val manager by lazy {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
    private val adapter by lazy { manager.getAdapter() }
    /**
     * Holds the headset proxy delivered to serverListener and is cleared when that service
     * disconnects; the connect and disconnect methods use their own proxies, not this one.
     */
    private var profile: BluetoothProfile? = null
    /**
     * Used only by initBluetooth. When the headset service binds, each device already connected on
     * that profile is reported to the delegate before the proxy is stored.
     */
    private val serverListener: BluetoothProfile.ServiceListener = object : BluetoothProfile.ServiceListener {
        override fun onServiceConnected(profileId: Int, proxy: BluetoothProfile?) {
            AppLog.info("ServiceListener", "onServiceConnected,profile=$profileId")
            if (proxy != null) {
                val devices = proxy.connectedDevices
                devices?.forEach {
                    AppLog.info("ServiceListener", "connected device: name=${it.name}, mac=${it.address}")
                    bluetoothDelegate?.onDeviceConnected(it)
                }
            }
            profile = proxy
        }

        override fun onServiceDisconnected(profileId: Int) {
            AppLog.error("ServiceListener", "onServiceDisconnected,profile=$profileId")
            profile = null
        }
    }

    /**
     * Requests a proxy only when scan permission is granted and the headset profile is already
     * STATE_CONNECTED; the proxy arrives later on serverListener. Runs at construction and again
     * on every startScan, so each scan with a connected headset re-reports that headset through
     * onDeviceConnected.
     */
    private fun initBluetooth() {
        if (context.checkScanPermission()) {
            val profile = adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            if (profile == BluetoothProfile.STATE_CONNECTED) {
                AppLog.info(getSimpleClassName(this), "headset profile already connected")
                adapter.getProfileProxy(context, serverListener, BluetoothProfile.HEADSET)
            }
        }
    }

    /**
     * Subscribes mReceiver to adapter state, adapter connection state, UUID, discovery, ACL and
     * bond broadcasts; the delegate only learns about these events through this registration.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag", "WrongConstant")
    private fun initEvent() {
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.EXTRA_STATE)
        intentFilter.addAction(BluetoothDevice.ACTION_UUID)
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver while
        // system Bluetooth broadcasts still arrive.
        context.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        AppLog.info(getSimpleClassName(this), "CBCentralManager initialized")
    }

    /**
     * Dispatches on the intent action; each branch reads the device from EXTRA_DEVICE and either
     * logs or forwards to the delegate.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLog.debug("BroadcastReceiver", "onReceive intent action=" + intent.action)
            when (intent.action) {
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    // A missing state extra yields BluetoothAdapter.ERROR, which matches no listed
                    // state and lands in the logging else branch.
                    when (val state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_CONNECTION_STATE,
                        BluetoothAdapter.ERROR
                    )) {
                        // Only this state and STATE_DISCONNECTED reach the delegate; the
                        // connecting and disconnecting states are logged and dropped.
                        BluetoothAdapter.STATE_CONNECTED -> {
                            AppLog.info("BroadcastReceiver", "Device connected: name=${device?.name}, mac=${device?.address}")
                            device?.let {
                                bluetoothDelegate?.onDeviceConnected(it)
                            }
                        }

                        BluetoothAdapter.STATE_CONNECTING -> {
                            AppLog.info("BroadcastReceiver", "Device connecting: name=${device?.name}, mac=${device?.address}")
                        }

                        BluetoothAdapter.STATE_DISCONNECTED -> {
                            AppLog.info("BroadcastReceiver", "Device disconnected: name=${device?.name}, mac=${device?.address}")
                            // The delegate receives the device with a non-null assertion, so this
                            // branch relies on the broadcast carrying EXTRA_DEVICE.
                            bluetoothDelegate?.onDeviceDisConnected(device!!)
                        }

                        BluetoothAdapter.STATE_DISCONNECTING -> {
                            AppLog.info("BroadcastReceiver", "Device disconnecting: name=${device?.name}, mac=${device?.address}")
                        }

                        else -> {
                            AppLog.error(
                                "BroadcastReceiver",
                                "Unknown connection state: $state"
                            )
                        }
                    }
                }

                // Each UUID in the array produces its own onFetchUUID call, so a device
                // advertising three services gives three calls; when the array is absent only the
                // log line is written.
                BluetoothDevice.ACTION_UUID -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    val uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID)
                    AppLog.info("BroadcastReceiver", "device uuid action: name=${device?.name}, mac=${device?.address}")
                    uuids?.forEach {
                        val uuid = it as ParcelUuid
                        AppLog.info(
                            "BroadcastReceiver",
                            "device uuid: " + uuid.uuid
                        )
                        bluetoothDelegate?.onFetchUUID(device!!, uuid.uuid.toString())
                    }
                }

                // Results of classic discovery started by startScan arrive here; the RSSI falls
                // back to Short.MIN_VALUE when the broadcast carries none.
                BluetoothDevice.ACTION_FOUND -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)
                    AppLog.debug(
                        "BroadcastReceiver",
                        "device uuid action: name=${device?.name}, mac=${device?.address}"
                    )
                    device?.let {
                        //只接收有名字的设备
                        if (it.name != null) {
                            // The return leaves onReceive entirely, so a named device whose major
                            // class is not AUDIO_VIDEO never reaches the delegate.
                            if (it.bluetoothClass.majorDeviceClass != BluetoothClass.Device.Major.AUDIO_VIDEO) {
                                //去除不相关的设备
                                return
                            }
                            AppLog.info("BroadcastReceiver","device class="+it.bluetoothClass.deviceClass +"," +
                                    it.bluetoothClass.majorDeviceClass+ " ," +
                                "name=${it.name}, mac=${it.address}, rssi=$rssi")
                            // This is the two-argument onScanResult, separate from the
                            // three-argument one the BLE callback uses with a resolved name.
                            bluetoothDelegate?.onScanResult(it, rssi)

                        }
                    }
                }

                // ACL link events are only logged; connection reporting to the delegate comes from
                // ACTION_CONNECTION_STATE_CHANGED and serverListener.
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    AppLog.info(
                        "BroadcastReceiver",
                        "device connected: name=${device?.name}, mac=${device?.address}"
                    )
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    AppLog.error(
                        "BroadcastReceiver",
                        "device disconnected: name=${device?.name}, mac=${device?.address}"
                    )
                }

                // Missing bond extras default to BOND_NONE.
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val device: BluetoothDevice? = intent.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE
                    )
                    val bondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE
                    )
                    val prevBondState = intent.getIntExtra(
                        BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                        BluetoothDevice.BOND_NONE
                    )
                    AppLog.info(
                        "BroadcastReceiver",
                        "device bond state changed: name=${device?.name}, mac=${device?.address}, prevBondState=$prevBondState, bondState=$bondState"
                    )
                    // Only BOND_BONDED maps to true: a bonding-to-bonded change reports true,
                    // while bonding-to-none and none-to-bonding both report false.
                    bluetoothDelegate?.onDeviceBondedChanged(device!!, bondState == BluetoothDevice.BOND_BONDED)
                }

                // STATE_ON and STATE_OFF reach the delegate as true and false; the transitional
                // states are only logged and any other value, including the ERROR default, is
                // ignored.
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    val i = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )
                    when (i) {
                        BluetoothAdapter.STATE_ON -> {
                            AppLog.info(
                                getSimpleClassName(this),
                                "BroadcastReceiver onReceive---------蓝牙已经打开"
                            )
                            bluetoothDelegate?.onBluetoothStateChanged(true)
                        }

                        BluetoothAdapter.STATE_TURNING_ON -> {
                            AppLog.info(
                                getSimpleClassName(this),
                                "BroadcastReceiver onReceive---------蓝牙正在打开中"
                            )
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            AppLog.info(
                                getSimpleClassName(this),
                                "BroadcastReceiver onReceive---------蓝牙已经关闭"
                            )
                            bluetoothDelegate?.onBluetoothStateChanged(false)
                        }

                        BluetoothAdapter.STATE_TURNING_OFF -> {
                            AppLog.info(
                                getSimpleClassName(this),
                                "BroadcastReceiver onReceive---------蓝牙正在关闭中"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so everything declared
     * above, including mReceiver, exists here, while the scan state, handler and callbacks
     * declared below do not yet; code called from this block must not touch them.
     */
    init {
        // The enable request opens a system prompt and does not wait for the answer, so
        // initBluetooth may still see a disabled adapter; the eventual state arrives as
        // ACTION_STATE_CHANGED.
        if (!isEnabled()) {
            enableBluetooth()
        }
        initBluetooth()
        initEvent()
    }

    /**
     * Compose state flags that observing UI recomposes on; each start method sets its flag to true
     * and each stop method sets it back to false.
     */
    var lescanState = mutableStateOf(false)
    var scanState = mutableStateOf(false)
    /**
     * Bound to the main looper, so both timeout runnables and the stop calls they make run on the
     * main thread.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    private val leScanTimeout = Runnable {
        AppLog.error(getSimpleClassName(this), "stop lescan after timeout 10s")
        stopLeScan()
    }
    private val scanTimeout = Runnable {
        AppLog.error(getSimpleClassName(this), "stop scan after timeout 10s")
        stopScan()
    }

    /**
     * The same callback object must be passed to startScan and stopScan for the scanner to match
     * and stop the scan, which is why it is kept as a field.
     */
    private var bleScanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            //回调处理
            val data = result.scanRecord?.manufacturerSpecificData
            var name= result.device?.name ?: ""
            data?.let {
                if(it.size()!=0){
                    // Only the first entry is read, and its value is cast to ByteArray.
                    val value = it.get(it.keyAt(0)) as ByteArray
                    if (value.size < 6) {
                        AppLog.warn(getSimpleClassName(this), "manufacturer specific data size is less than 6, ignore this data")
                    } else {
                        // The first six bytes are skipped and the rest decoded as UTF-8; for a
                        // 10-byte value len is 4 and bytes 6 to 9 form valueString, while a 6-byte
                        // value gives an empty string.
                        val len = value.size - 6

                        val valueString = String(value, 6, len, Charset.forName("UTF-8"))
                        val stringBuilder = StringBuilder()
                        stringBuilder.append("\n                            ")
                        stringBuilder.append("Scanning address=${result.device.address}")
                        stringBuilder.append("\n                            ")
                        stringBuilder.append("manufacturerSpecificData=${value.toHexString()}")
                        stringBuilder.append("\n                            ")
                        stringBuilder.append("result.isConnectable=${result.isConnectable}")
                        stringBuilder.append("\n                            ")
                        stringBuilder.append("deviceName = $name")
                        stringBuilder.append("\n                            ")
                        stringBuilder.append("manufacturerName = $valueString")
                        stringBuilder.append("\n                    ")
                        AppLog.info(getSimpleClassName(this),stringBuilder.toString().trimIndent())
                        // The decoded text replaces the name only when the device name is null or
                        // blank, so a device named "Speaker" keeps that name whatever its payload
                        // says.
                        if(name.isBlank()){
                            name=valueString
                        }
                    }
                }
            }

            // The delegate is called for every result, with an empty name when neither the device
            // name nor the manufacturer data supplies one.
            bluetoothDelegate?.onScanResult(
                result.device,name, result.rssi)

        }

        // A failed start is only logged; lescanState stays true until stopLeScan or the 10-second
        // timeout clears it.
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            AppLog.error("ScanCallback", "ble scan failed: errorCode=$errorCode")
        }

        // Batch results are logged but never forwarded to the delegate.
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            results?.forEach {
                val device = it.device

                val rssi = it.rssi
                AppLog.info("ScanCallback", "ble scan found device: name=${device.name}, mac=${device.address}, rssi=$rssi")
            }
        }
    }

    /**
     * Requests HEADSET and A2DP proxies independently, so either profile may connect without the
     * other. Each listener acts only when the device is STATE_DISCONNECTED on its profile and
     * otherwise closes the proxy at once. Nothing is returned or reported to the delegate from
     * here; failures appear only in the log.
     */
    fun connect(device: BluetoothDevice) {

        adapter.getProfileProxy(context,object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    // The profile id is checked so the reflective call targets the headset proxy
                    // only.
                    if (profile == BluetoothProfile.HEADSET) {

                        if (proxy.getConnectionState(device) == BluetoothProfile.STATE_DISCONNECTED) {
                            AppLog.info("HEADSET ConnectionManager", "Connecting to HEADSET device: ${device.name},class:${proxy.javaClass.simpleName}")

                            // The reflective call runs on a new thread rather than the one
                            // delivering the service callback.
                            thread {
                                try {
                                    // 尝试通过反射调用隐藏的 connect 方法
                                    val method =
                                        proxy.javaClass.getMethod("connect", BluetoothDevice::class.java)
                                    method.invoke(proxy, device)
                                } catch (e: Exception) {
                                    AppLog.error("HEADSET ConnectionManager", "Failed to connect to HEADSET device: ${e.message}")
                                } finally {
                                    // The finally block closes the proxy whether the call
                                    // succeeded or threw, so each proxy opened here is released
                                    // after one attempt.
                                    adapter.closeProfileProxy(profile, proxy)
                                }
                            }
                        } else {
                            adapter.closeProfileProxy(profile, proxy)
                        }
                    }
                }
                override fun onServiceDisconnected(profile: Int) {
                    AppLog.info("HEADSET ConnectionManager", "HEADSET profile disconnected")
                }
            }, BluetoothProfile.HEADSET
        )
        // Mirrors the headset request for A2DP; both requests are issued back to back and complete
        // in whichever order the services bind.
        adapter.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    if (profile == BluetoothProfile.A2DP) {
                        if (proxy.getConnectionState(device) == BluetoothProfile.STATE_DISCONNECTED) {
                            AppLog.info("A2DP ConnectionManager", "Connecting to A2DP device: ${device.name},class:${proxy.javaClass.simpleName}")
                            thread {
                                try {
                                    // 尝试通过反射调用隐藏的 connect 方法
                                    val method =
                                        proxy.javaClass.getMethod("connect", BluetoothDevice::class.java)
                                    method.invoke(proxy, device)
                                } catch (e: Exception) {
                                    AppLog.error("A2DP ConnectionManager", "Failed to connect to A2DP device: ${e.message}")
                                } finally {
                                    adapter.closeProfileProxy(profile, proxy)
                                }
                            }
                        } else {
                            adapter.closeProfileProxy(profile, proxy)
                        }
                    }
                }
                override fun onServiceDisconnected(profile: Int) {
                    AppLog.info("A2DP ConnectionManager", "A2DP profile disconnected")
                }
            }, BluetoothProfile.A2DP
        )
    }

    /**
     * Reverse of connect: each listener acts only when the device is STATE_CONNECTED on that
     * profile, calls the hidden disconnect method on a new thread and closes the proxy afterwards.
     * Unlike connect, these listeners do not compare the profile id before acting.
     */
    fun disconnect(device: BluetoothDevice) {

        adapter.getProfileProxy(context,object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                AppLog.error("HEADSET ConnectionManager", "onServiceConnected profile=$profile")
                if (proxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                    AppLog.info("HEADSET ConnectionManager", "DisConnecting to HEADSET device: ${device.name},class:${proxy.javaClass.simpleName}")
                    thread {
                        try {
                            // 尝试通过反射调用隐藏的 disconnect 方法
                            val method =
                                proxy.javaClass.getMethod("disconnect", BluetoothDevice::class.java)
                            method.invoke(proxy, device)
                        } catch (e: Exception) {
                            AppLog.error("HEADSET ConnectionManager", "Failed to connect to HEADSET device: ${e.message}")
                        } finally {
                            adapter.closeProfileProxy(profile, proxy)
                        }
                    }
                } else {
                    adapter.closeProfileProxy(profile, proxy)
                }
            }
            override fun onServiceDisconnected(profile: Int) {
                AppLog.info("HEADSET ConnectionManager", "HEADSET profile disconnected")
            }
        }, BluetoothProfile.HEADSET
        )
        // The A2DP disconnect runs independently of the headset one, so a device connected on only
        // one profile is disconnected from that one alone.
        adapter.getProfileProxy(
            context,
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                    AppLog.error("A2DP ConnectionManager", "onServiceConnected profile=$profile")
                    if (proxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                        AppLog.info("A2DP ConnectionManager", "DisConnecting to A2DP device: ${device.name},class:${proxy.javaClass.simpleName}")
                        thread {
                            try {
                                // 尝试通过反射调用隐藏的 disconnect 方法
                                val method =
                                    proxy.javaClass.getMethod("disconnect", BluetoothDevice::class.java)
                                method.invoke(proxy, device)
                            } catch (e: Exception) {
                                AppLog.error("A2DP ConnectionManager", "A2DP to connect to A2DP device: ${e.message}")
                            } finally {
                                adapter.closeProfileProxy(profile, proxy)
                            }
                        }
                    } else {
                        adapter.closeProfileProxy(profile, proxy)
                    }
                }
                override fun onServiceDisconnected(profile: Int) {
                    AppLog.info("A2DP ConnectionManager", "A2DP profile disconnected")
                }
            }, BluetoothProfile.A2DP
        )
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity, and
     * starting an activity from such a context requires it.
     */
    fun enableBluetooth() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Returns an empty list without scan permission; otherwise a list copy of the adapter's bonded
     * set.
     */
    fun getBoundedDevices(): List<BluetoothDevice> {
        return if (context.checkScanPermission()) {
            adapter.bondedDevices.toList()
        } else listOf()
    }

    fun isEnabled(): Boolean {
        return adapter.isEnabled()
    }

    /**
     * The boolean from createBond is ignored; pairing progress reaches the delegate through
     * ACTION_BOND_STATE_CHANGED as onDeviceBondedChanged.
     */
    fun pairDevice(device: BluetoothDevice) {
        device.createBond()
    }

    /**
     * Stopping first keeps bleScanCallback from being registered twice, since starting a scan with
     * a callback that is already scanning fails with SCAN_FAILED_ALREADY_STARTED.
     */
    fun startLeScan() {
        stopLeScan()
        lescanState.value = true
        // Each call cancels the previous 10-second stop and posts a new one.
        timeoutHandler.removeCallbacks(leScanTimeout)
        timeoutHandler.postDelayed(leScanTimeout, 10000)

        // Only advertisements carrying manufacturer-specific data under this identifier pass the
        // filter; the empty byte array adds no condition on the payload.
        val builder=ScanFilter.Builder().setManufacturerData(0x076E, byteArrayOf())

        val filter= builder.build()

        // When Bluetooth is off the scanner is null and no scan starts, yet lescanState stays true
        // until the timeout runs. setLegacy(false) also accepts extended advertisements.
        adapter.getBluetoothLeScanner()?.startScan(
            listOf(filter),
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                .setLegacy(false)
                .build(),
            bleScanCallback
        );
    }

    /**
     * Classic discovery: results arrive as ACTION_FOUND broadcasts handled by mReceiver, and
     * initBluetooth runs first so a connected headset is reported again. The boolean from
     * startDiscovery is ignored, so scanState is true even if discovery did not start.
     */
    fun startScan() {
        initBluetooth()
        stopScan()
        timeoutHandler.removeCallbacks(scanTimeout)
        timeoutHandler.postDelayed(scanTimeout, 10000)
        scanState.value = true
        adapter.startDiscovery()
    }

    fun stopLeScan() {
        // The scanner is null while Bluetooth is off
        adapter.getBluetoothLeScanner()?.stopScan(bleScanCallback)
        // The flag is cleared even when no scan was running or the scanner was unavailable.
        lescanState.value = false
    }

    /**
     * cancelDiscovery is only called while discovery is active; scanState is reset in both cases.
     */
    fun stopScan() {
        if (adapter.isDiscovering) {
            adapter.cancelDiscovery()
        }
        scanState.value = false
    }

    /**
     * Returns the stored instance when one exists; otherwise builds one inside a lock on the
     * companion and stores it. The context given on that first call is kept for the object's
     * lifetime, and contexts passed later are ignored.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var INSTANCE: CBCentralManager? = null
        fun getInstance(context: Context): CBCentralManager {
            return INSTANCE ?: synchronized(this) {
                CBCentralManager(context).also { INSTANCE = it }
            }
        }
    }

}
