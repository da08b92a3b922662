/*
 * Tracks Bluetooth and wired-headset state and answers queries about bonded and connected audio
 * devices. init registers a broadcast receiver and unInit removes it. The receiver turns adapter,
 * ACL, profile, alias and headset-plug broadcasts into calls on the shared BleListeners instance,
 * which holds the listeners added through addListener. Query methods read bonded devices from the
 * default adapter, filter them by device class, connection state and the brand name check, and
 * wrap each in a DevicesInfoBean through the toDevicesInfoBean extension. Battery, connection and
 * alias values come from methods looked up by reflection, with failures mapped to -1, false or a
 * fallback name.
 */
package com.galtavo.transaient.funs.ble

import android.Manifest
import bluetooth3.BluetoothUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresPermission
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.base.IInitPermission
import app.permission.PermissionRequester
import app.permission.PermissionResult
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.test.ss.DbAudioManager
import com.hjq.permissions.permission.base.IPermission
import com.zenderex.atmosphere.headset.IDeviceManager
import java.lang.reflect.InvocationTargetException

@SuppressLint("WrongConstant")
class BleController : IBleController, IInitPermission {
    /**
     * Every permission query and request is forwarded to this object; the only extra step in this
     * class is that checkBluetoothPermission combines two of its checks.
     */
    private val iInitPermissionImpl = PermissionRequester()
    private val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private var audioManager: AudioManager
    /**
     * Receives every event produced by the broadcast receiver; the listeners from addListener and
     * removeListener are kept inside it.
     */
    private var mBleListener: BleListeners = BleListeners()
    /**
     * Guards init so that repeated calls register only one receiver; unInit resets it so init can
     * run again.
     */
    private var isInit: Boolean = false

    init {
        audioManager =
            Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }



    /**
     * 处理蓝牙设备连接的逻辑
     */
    @SuppressLint("MissingPermission")
    private fun onBleConnected(device: BluetoothDevice?) {
        // A broadcast without EXTRA_DEVICE yields null, and it is dropped here without notifying
        // listeners.
        if (device == null) return
        Log.e(TAG, "onBleConnected  处理蓝牙设备连接的逻辑 d=${device?.address}")
        // The bean's name, alias and type are filled only when BleManager reports the Bluetooth
        // permission; the MAC is always set.
        val toDevicesInfoBean = device.toDevicesInfoBean()
        mBleListener.addDevices(toDevicesInfoBean)
    }

    /**
     * 处理蓝牙设备断开连接的逻辑
     */
    private fun onBleDisconnected(device: BluetoothDevice?) {
        if (device == null) return
        Log.e(TAG, "onBleDisconnected  处理蓝牙设备断开连接的逻辑 d=${device.address}")
        val toDevicesInfoBean = device.toDevicesInfoBean()
        // Disconnects from the ACL broadcast and from both profile broadcasts all end here, and
        // this method does not deduplicate them, so one disconnection can arrive more than once.
        mBleListener.disDevices(toDevicesInfoBean)
    }

    /**
     * 处理蓝牙已关闭的逻辑
     */
    private fun onBluetoothDisabled() {
        Log.e(TAG, "onBluetoothDisabled 处理蓝牙已关闭的逻辑")
        // Only STATE_OFF reaches this method; the intermediate turning-on and turning-off states
        // are ignored by the receiver.
        mBleListener.bleStateChange(false)
    }

    /**
     * 处理蓝牙已开启的逻辑
     */
    private fun onBluetoothEnabled() {
        Log.e(TAG, "onBluetoothEnabled 处理蓝牙已开启的逻辑")
        mBleListener.bleStateChange(true)
    }

    /**
     * 处理耳机插入的逻辑
     */
    private fun onHeadsetPlugged(name: String, hasMic: Boolean) {
        // Only logs; no listener is notified of wired headset plug or unplug events.
        Log.e(TAG, "onHeadsetPlugged 有线耳机插入 $name $hasMic")
    }

    /**
     * 处理耳机拔出的逻辑
     */
    private fun onHeadsetUnplugged() {
        Log.e(TAG, "onHeadsetUnplugged 有线耳机拔出")
    }

    /**
     * 通过反射调用隐藏方法读取电量。失败返回 -1。
     */
    private fun readReflectiveBattery(device: BluetoothDevice): Int {
        // The names are tried in this order, and the first one that both exists and invokes
        // without throwing decides the result.
        val method_s = arrayOf(
            "getBatteryLevel",
            "getBattery",
            "getBatteryInfo",
            "getHeadsetBattery",
        )
        var value: Int? = null
        for (name in method_s) {
            try {
                // getMethod finds only public methods, inherited ones included; a missing name
                // throws NoSuchMethodException, which is caught so the next name is tried.
                val method = device.javaClass.getMethod(name)
                method.isAccessible = true
                // as? Int turns a non-Int result into null, yet the loop still breaks, so later
                // names are not tried and the method returns -1.
                value = method.invoke(device) as? Int
                break
            } catch (_: Exception) {
            }
        }
        if (value == null) return -1
        // Example: getBatteryLevel returning 85 gives 85; returning 120 or -1 gives -1; if no name
        // resolves, value stays null and -1 is returned.
        return if (value in 0..100) value else -1
    }

    /**
     * 注册蓝牙状态监听
     */
    private fun registerBluetoothStateReceiver(context: Context) {
        try {
            // The receiver is kept in a field so that unregisterBluetoothStateReceiver can remove
            // this same instance.
            bluetoothStateReceiver = object : BroadcastReceiver() {
                @SuppressLint("MissingPermission")
                override fun onReceive(context: Context, intent: Intent) {
                    Log.e(TAG, "onReceive: ${intent.action}")
                    when (intent.action) {
                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            // The default Int.MIN_VALUE matches neither branch, so a broadcast
                            // without the extra is ignored.
                            when (intent.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE
                            )) {
                                BluetoothAdapter.STATE_ON -> onBluetoothEnabled()
                                BluetoothAdapter.STATE_OFF -> onBluetoothDisabled()
                            }
                        }

                        BluetoothDevice.ACTION_ACL_CONNECTED -> {
                            // Any exception from reading the extra or from the handlers is
                            // swallowed here, and nothing is logged.
                            try {
                                val d: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                // This return leaves onReceive, so classic devices are not
                                // reported on ACL connect; they reach onBleConnected only through
                                // the A2DP or HEADSET profile broadcasts below.
                                d?.let { if (BluetoothUtils.isClassicDevice(it)) return }
                                onBleConnected(d)
                            } catch (e: Exception) {
                            }
                        }

                        BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                            try {
                                val d: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                onBleDisconnected(d)
                            } catch (e: Exception) {
                            }
                        }

                        AudioManager.ACTION_HEADSET_PLUG -> {
                            // A missing name becomes an empty string, and a missing microphone
                            // extra counts as no microphone.
                            val headsetName = intent.getStringExtra("name") ?: ""
                            val hasMic = intent.getIntExtra("microphone", 0) != 0
                            // The value 1 means plugged and 0 means unplugged; the default -1
                            // falls through and nothing happens.
                            when (intent.getIntExtra("state", -1)) {
                                1 -> onHeadsetPlugged(headsetName, hasMic)
                                0 -> onHeadsetUnplugged()
                            }
                        }

                        BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                            val state = intent.getIntExtra(
                                BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED
                            )
                            val previousState = intent.getIntExtra(
                                BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED
                            )

                            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

                            // Only the two settled states act; CONNECTING and DISCONNECTING match
                            // no branch.
                            when (state) {
                                BluetoothProfile.STATE_CONNECTED -> {
                                    // 只要 A2DP/HEADSET 任一 profile 连上，就按设备连接处理，不区分是哪个 profile。
                                    onBleConnected(device)
                                }

                                BluetoothProfile.STATE_DISCONNECTED -> {
                                    onBleDisconnected(device)
                                }
                            }
                        }

                        // Handled the same way as the HEADSET branch, so a device with both
                        // profiles can make onBleConnected run once for each profile.
                        BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED -> {
                            val state = intent.getIntExtra(
                                BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED
                            )
                            val previousState = intent.getIntExtra(
                                BluetoothProfile.EXTRA_PREVIOUS_STATE, BluetoothProfile.STATE_DISCONNECTED
                            )

                            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

                            when (state) {
                                BluetoothProfile.STATE_CONNECTED -> {
                                    // 只要 A2DP/HEADSET 任一 profile 连上，就按设备连接处理，不区分是哪个 profile。
                                    onBleConnected(device)
                                }

                                BluetoothProfile.STATE_DISCONNECTED -> {
                                    onBleDisconnected(device)
                                }
                            }
                        }

                        BluetoothDevice.ACTION_ALIAS_CHANGED -> {
                            val d: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                            // A null device is skipped; otherwise the listeners get a fresh bean
                            // whose alias is read again through getBluetoothDeviceAlias.
                            d?.let {
                                mBleListener.changeDeviceAlisa(d.toDevicesInfoBean())
                            }
                        }
                        else -> {
                                // Reached for any action not matched above, including a null
                                // action, and triggers a general refresh with no device data.
                                mBleListener.update()
                            }
                    }
                }
            }
            val bluetoothStateFilter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(AudioManager.ACTION_HEADSET_PLUG)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                // ACTION_ALIAS_CHANGED exists only from API 30 (R), so older systems never deliver
                // the alias branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    addAction(BluetoothDevice.ACTION_ALIAS_CHANGED)
                }
                addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            }
            // Any failure while building or registering is caught, and it is printed only when
            // isOutLog is on.
            context.registerReceiver(bluetoothStateReceiver, bluetoothStateFilter)
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog()) {
                e.printStackTrace()
            }
        }
    }

    private fun unregisterBluetoothStateReceiver(context: Context) {
        // If init never ran, the field is null and nothing happens; the field is not cleared
        // afterwards, and a later init overwrites it with a new receiver.
        bluetoothStateReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (e: Exception) {
                if (ProviderApplicationInfo.isOutLog()) {
                    e.printStackTrace()
                }
            }
        }
    }


    override fun addListener(listener: BleListener?) {

        mBleListener.addListener(listener)
    }

    override fun checkBluetoothPermission(): Boolean {

        // Both the scan and the connect-side permission must be held; either one missing gives
        // false.
        return hasBleScanPermission() && hasBlePermission()
    }

    @SuppressLint("MissingPermission")
    override fun closeBluetooth(): Boolean {
        // If Bluetooth is already off, true is returned without calling disable; otherwise the
        // result is whatever disable returns.
        return if (!isBluetoothEnabled()) {
            true
        } else {
            bluetoothAdapter.disable()
        }
    }

    /**
     * 查找已绑定的、符合本品牌条件的经典蓝牙设备
     */
    @SuppressLint("MissingPermission")
    override fun findPairedDalsariaDevices(): List<DevicesInfoBean>? {
        // Returns null, not an empty list, when the permission is missing, so callers can tell "no
        // permission" apart from "no matches".
        if (!hasBlePermission()) {
            return null
        }
        val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.getBondedDevices()
        val devicesList = mutableListOf<BluetoothDevice>()
        for (d in pairedDevices) {
            // Non-classic bonded devices are skipped before the brand check, so the result holds
            // only classic devices whose name passes isDalsariaDevice.
            if (!BluetoothUtils.isClassicDevice(d)) continue;
            if (isDalsariaDevice(d)) {
                devicesList.add(d)
            }
        }
        return devicesList.map { it.toDevicesInfoBean() }
    }

    /**
     * 获取所有已连接的蓝牙设备
     * 需要蓝牙连接权限
     */
    @get:SuppressLint("MissingPermission")
    override val allConnectedBluetooth: List<DevicesInfoBean> get() {

        // Without the permission the result is empty, which also empties getConnectedBluetooth.
        if (!hasBlePermission()) {
            Log.e(TAG, "没有蓝牙权限")


            return listOf()
        }



        val connectedDevices = mutableListOf<DevicesInfoBean>()
        val bondedDevices = bluetoothAdapter.bondedDevices
        for (device in bondedDevices) {
            val name = device.name ?: ""
            val type = device.type
            val bluetoothClass = device.bluetoothClass
            val deviceClass = bluetoothClass.deviceClass
            val majorDeviceClass = bluetoothClass.majorDeviceClass

            // Example: headphones (0x418) pass the explicit checks; a phone, whose major class is
            // PHONE, matches none and is skipped; the last term admits any device in the
            // audio/video major class.
            if (deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED   // 0x1F00 未分类
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET    // 0x404 可穿戴耳机
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE    // 0x408 免提
                || deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES     // 0x418 头戴耳机
                || majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO
            ) {
                // Class alone is not enough; the reflective isConnected must also return true, and
                // a lookup failure counts as not connected.
                if (isConnected(device)) {
                    Log.e(
                        TAG,
                        "设备符合条件 $name ${device.address} deviceClass=$deviceClass  majorDeviceClass=$majorDeviceClass " +
                                "type=$type"
                    )
                    connectedDevices.add(device.toDevicesInfoBean())
                }
            }
        }

        // Marks at most one bean as the audio output: the device whose MAC equals the current
        // address.
        if (connectedDevices.isNotEmpty()) {
            //通过DbAudioManager.findCurrentAddress()得到当前连接设备  但是我们要和当前在列表的做比较
            val addressTemp =
                try {
                    val currentMac=DbAudioManager.findCurrentAddress()
                    // A null or empty current MAC falls back to the first connected device.
                    // Example: list [A, B] with current B marks B; with current "" marks A; with a
                    // MAC that is not in the list, none is marked.
                    if (!TextUtils.isEmpty(currentMac ?: "")) currentMac else connectedDevices.getOrNull(0)?.mac ?: ""
                } catch (_: Exception) {
                    // If findCurrentAddress throws, the first device is treated as the audio
                    // output.
                    connectedDevices.getOrNull(0)?.mac
                }
            for (connected in connectedDevices) {
                connected.isAudioOut = connected.mac == addressTemp
            }
        }
        return connectedDevices
    }

    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    override fun getBluetoothDeviceBattery(d: DevicesInfoBean): Int {
        // Uses the companion extension isConnected; a disconnected device, or a failed lookup,
        // gives -1 without trying the battery methods.
        if (d.bluetoothDevice.isConnected()) {
            val batteryLevel = readReflectiveBattery(d.bluetoothDevice)
            Log.e(TAG, "蓝牙设备:batteryLevel：$batteryLevel")
            return batteryLevel
        }
        return -1
    }

    @SuppressLint("MissingPermission")
    override fun getConnectedBluetooth(): List<DevicesInfoBean> {

        // Calls the getter once and filters the returned snapshot.
        val connectedBluetooth1 = allConnectedBluetooth
        val l = mutableListOf<DevicesInfoBean>()
        for (i in connectedBluetooth1) {

            val bluetoothDevice = i.bluetoothDevice
            // Only devices that pass the brand name check are returned; the others get
            // adapterName() called on their bean before being dropped.
            val isu = isDalsariaDevice(bluetoothDevice)
            if (!isu) {
                i.adapterName()
            }
            if (isu) {
                l.add(i)
            }
        }
        return l
    }

    override fun hasBleLocationPermission(): Boolean {
        return iInitPermissionImpl.hasBleLocationPermission()
    }

    override fun hasBlePermission(): Boolean {
        return iInitPermissionImpl.hasBlePermission()
    }

    override fun hasBleScanPermission(): Boolean {
        return iInitPermissionImpl.hasBleScanPermission()
    }

    override fun hasPermission(permission: String): Boolean {

        return iInitPermissionImpl.hasPermission(permission)
    }

    override fun hasRecordPermission(): Boolean {
        return iInitPermissionImpl.hasRecordPermission()
    }

    /**
     * Set by registerBluetoothStateReceiver and read by unregisterBluetoothStateReceiver; null
     * until init runs.
     */
    private var bluetoothStateReceiver: BroadcastReceiver? = null

    override fun init(context: Context) {
        // The flag is set before registration, so a failed registration still blocks later init
        // calls until unInit runs.
        if (isInit) return

        isInit = true
        registerBluetoothStateReceiver(context)
    }

    override fun isBluetoothEnabled(): Boolean {
        val adapter = bluetoothAdapter
        val enable = adapter.isEnabled

        return enable
    }

    @SuppressLint("MissingPermission")
    override fun isBluetoothHeadsetConnected(): Boolean {
        if (!hasBlePermission()) {
            Log.e(TAG, "没有蓝牙权限")
            return false
        }

        // Reports the adapter-wide state of the HEADSET profile, not the state of one device;
        // A2DP-only connections give false.
        val connectedDevices = bluetoothAdapter.getProfileConnectionState(
            BluetoothProfile.HEADSET
        ) == BluetoothProfile.STATE_CONNECTED
        return connectedDevices
    }


    override fun isConnected(d: BluetoothDevice): Boolean {
        return try {
            // getDeclaredMethod searches only the methods declared on the device's runtime class;
            // any Throwable, including a non-Boolean result, gives false.
            val m = d.javaClass.getDeclaredMethod("isConnected")
            m.isAccessible = true
            val invoke = m.invoke(d)
             invoke as Boolean
        }catch (t:Throwable){
            t.printStackTrace()
            false
        }
    }

    @SuppressLint("MissingPermission")
    override fun isDalsariaDevice(device: BluetoothDevice): Boolean {
        if (!hasBlePermission()) {
            Log.e(TAG, "没有蓝牙权限")
            return false
        }
       // The decision rests only on the device name, and the check is done by IDeviceManager.
       return IDeviceManager.get().isDalsariaDeviceByName(device.name)

    }

    @SuppressLint("WrongConstant", "ObsoleteSdkInt")
    override fun isWiredHeadsetOn(): Boolean {
        val am = audioManager
        // GET_DEVICES_ALL covers both inputs and outputs; the first USB or wired headset found
        // returns true, and no permission check is involved.
        val devices = am.getDevices(AudioManager.GET_DEVICES_ALL)
        for (device in devices) {
            val type = device.type
            if (type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                return true
            }
        }
        return false
    }

    @SuppressLint("MissingPermission")
    override fun openBluetooth(): Boolean {
        // Already enabled returns true without calling enable; otherwise the result of enable is
        // returned as is.
        return if (!isBluetoothEnabled()) {
            val adapter = bluetoothAdapter

            if (adapter.enable()) {

                return true
            } else {

                return false
            }
        } else {

            return true
        }
    }

    override fun removeListener(listener: BleListener?) {

        mBleListener.removeListener(listener)
    }

    override suspend fun requestBlePermission(activity: Activity): Boolean {
        return iInitPermissionImpl.requestBlePermission(activity)
    }

    override suspend fun requestBleScanPermission(activity: Activity): Boolean {
        return iInitPermissionImpl.requestBleScanPermission(activity)
    }

    override suspend fun requestNotificationBarMessage(activity: Activity): Boolean {
        return iInitPermissionImpl.requestNotificationBarMessage(activity)
    }

    override suspend fun requestPermission(
        activity: Activity,
        permission: IPermission,
        mPermissionResult: PermissionResult
    ): Boolean {
        return iInitPermissionImpl.requestPermission(activity, permission, mPermissionResult)
    }

    override suspend fun requestReadAudioPermission(activity: Activity): Boolean {
        return iInitPermissionImpl.requestReadAudioPermission(activity)
    }

    override suspend fun requestReadMediaImagesPermission(activity: Activity): Boolean {
        return iInitPermissionImpl.requestReadMediaImagesPermission(activity)
    }

    override suspend fun requestRecordPermission(activity: Activity): Boolean {
        return iInitPermissionImpl.requestRecordPermission(activity)
    }

    override suspend fun requestScreenCapturePermission(activity: Activity): Intent? {

        return iInitPermissionImpl.requestScreenCapturePermission(activity)
    }

    override suspend fun requestTakePicturesPermission(activity: Activity): Boolean {

        return iInitPermissionImpl.requestTakePicturesPermission(activity)
    }

    override fun unInit(context: Context) {
        // The flag is cleared before unregistering, so a following init registers a new receiver
        // even if unregistering failed.
        isInit = false
        unregisterBluetoothStateReceiver(context)
    }

    override fun unpairDevice(device: BluetoothDevice) {
        // No exception is caught here: a missing removeBond method or a failure inside it reaches
        // the caller, wrapped in an InvocationTargetException where the call itself throws.
        device.javaClass.getMethod("removeBond").invoke(device)
    }

    companion object {

        const val TAG = "BleController"
        /**
         * Sets the alias by reflection; the three reflection exceptions are only printed, and
         * nothing reports success or failure.
         */
        private fun alter(device: BluetoothDevice, alias: String) {
            try {
                val method = device.javaClass.getMethod("setAlias", String::class.java)
                if (method != null) {
                    method.invoke(device, alias)
                }
            } catch (exp: NoSuchMethodException) {
                exp.printStackTrace()
            } catch (exp: InvocationTargetException) {
                exp.printStackTrace()
            } catch (exp: IllegalAccessException) {
                exp.printStackTrace()
            }
        }

        /** 获取别名（相当于修改后的名称）
         *
         * @param device 蓝牙设备
         * @return
         */
        @SuppressLint("MissingPermission")
        private fun getBluetoothDeviceAlias(device: BluetoothDevice): String? {
            val name: String = device.name ?: ""
            // Without the BleManager permission neither branch runs, so the empty string is
            // returned.
            var result: String? = ""
            try {
                if (BleManager.hasBlePermission()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // On API 30 and later, the public alias property is used.
                        result = device.alias
                    } else {
                        try {
                            // Below API 30 the hidden getAliasName is called; a missing method
                            // falls back to the plain name, and a null result yields null.
                            val method = device.javaClass.getMethod("getAliasName")
                            val invoke = method.invoke(device)
                            result = invoke?.toString()
                        } catch (exp: NoSuchMethodException) {
                            result = name
                        }
                    }
                }
            } catch (exp: Exception) {
                // Any other exception, such as a failure inside the reflective call, returns the
                // plain name.
                return name
            }
            return result
        }

        fun BluetoothDevice.isConnected(): Boolean {
            return try {
                // Same reflective lookup as the member isConnected, usable as an extension where
                // only a device is at hand.
                val m = this.javaClass.getDeclaredMethod("isConnected")
                m.isAccessible = true
                val invoke = m.invoke(this)
                 invoke as Boolean
            }catch (t:Throwable){
                t.printStackTrace()
                false
            }
        }



/*
    BluetoothAdapter.STATE_DISCONNECTED 设备尚未连接
    BluetoothAdapter.STATE_CONNECTING 设备正在连接
    BluetoothAdapter.STATE_CONNECTED 设备已连接
    BluetoothAdapter.STATE_DISCONNECTING 设备正在断开连接*/
        /**
         * 通过 [BluetoothProfile.GATT] 的连接状态判断 BLE 是否已连接。
         */
        @SuppressLint("ServiceCast")
        @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
        fun BluetoothDevice.isBleConnected(): Boolean {
            // A missing or differently typed Bluetooth service gives false instead of throwing.
            val bluetoothManager = Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager ?: return false
            val isGattConnected = bluetoothManager.getConnectionState(this, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED
            return isGattConnected
        }

        /**需要蓝牙连接权限
         */
        @SuppressLint("MissingPermission")
        fun setBluetoothDeviceAlias(device: BluetoothDevice, aliasName: String): Boolean {
            // true is returned when the alias call succeeds, on the S+ path or on the reflective
            // path below.
            var result = false
            try {
                // Without the permission, the method returns false and no alias call is made.
                if (BleManager.hasBlePermission()) {
                    // On API 31 (S) and later, the public setAlias is called directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        device.setAlias(aliasName)
                        result = true
                    } else {
                        try {
                            // Below S the hidden setAlias is found by reflection; the three
                            // reflection failures are swallowed and leave result false.
                            val method = BluetoothDevice::class.java.getMethod("setAlias", String::class.java)
                            method.invoke(device, aliasName)
                            result = true
                        } catch (e: NoSuchMethodException) {
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        }
                    }
                }
            } catch (e: Exception) {

            }
            return result
        }

        /**需要蓝牙连接权限
         */
        @SuppressLint("MissingPermission")
        fun BluetoothDevice.toDevicesInfoBean(): DevicesInfoBean {
            val bluetoothDeviceInfo = DevicesInfoBean()
            bluetoothDeviceInfo.bluetoothDevice = this
            // Without the permission only the name placeholder "unknown" is set; alias and type
            // keep the bean's defaults.
            if (BleManager.hasBlePermission()) {

                bluetoothDeviceInfo.name = this.name ?: ""
                bluetoothDeviceInfo.alias = getBluetoothDeviceAlias(this)
                bluetoothDeviceInfo.type = this.type
            } else {
                bluetoothDeviceInfo.name = "unknown"
            }


            // The MAC address is filled whether or not the permission is held.
            bluetoothDeviceInfo.mac = address
            return bluetoothDeviceInfo
        }
    }
}
