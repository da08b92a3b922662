/*
 * Tracks paired Bluetooth audio devices and reports which are true-wireless candidates. The
 * connect and disconnect callbacks turn a BluetoothDevice into a DevicesInfoBean and pass it to
 * connectionListener. Both queue methods read the adapter's bonded devices again on each call.
 * getConnectQueue keeps classic devices that isTwsCandidate accepts. getPendingQueue keeps
 * connected audio devices, marks one as the audio output, then applies the same candidate check.
 */
package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.text.TextUtils
import android.util.Log
import app.device.adaptation.AdaptationManager
import app.player.BluetoothUiHelper
import audio.route.AudioRouteInspector
import bluetooth3.BluetoothUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import agreement.AgreementUpdater

class BleController : DeviceQueueProvider {

    var receiver: BroadcastReceiver? = null
    val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    private val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * onBleConnected sends onDeviceAdded to this hub and onBleDisconnected sends onDeviceChanged,
     * so a disconnect reaches listeners as a change, not a removal.
     */
    val connectionListener: DeviceListenerHub = DeviceListenerHub()
    var context: Context? = null
    var registered = false


    /**
     * A null device is ignored and no event is sent.
     */
    fun onBleConnected(device: BluetoothDevice?) {
        device?.let {
            Log.e(TAG, "onBleConnected  处理蓝牙设备连接的逻辑 d=${device.address}")
            val devicesInfoBean = BluetoothUiHelper.toDevicesInfoBean(device)
            connectionListener.onDeviceAdded(devicesInfoBean)
        }
    }

    fun onBleDisconnected(device: BluetoothDevice?) {
        device?.let {
            Log.e(TAG, "onBleDisconnected  处理蓝牙设备断开连接的逻辑 d=${device.address}")
            val devicesInfoBean = BluetoothUiHelper.toDevicesInfoBean(device)
            connectionListener.onDeviceChanged(devicesInfoBean)
        }
    }

    /**
     * Without permission this returns null, whereas getPendingQueue returns an empty list, so
     * callers must handle both.
     */
    override fun getConnectQueue(): ArrayList<DevicesInfoBean>? {
        if (!AgreementUpdater.getAppInterface().hasBlePermission()) {
            return null
        }

        // 获取已配对设备并过滤出真无线设备
        val bondedDevices: MutableSet<BluetoothDevice> = bluetoothAdapter.bondedDevices
        // A device is kept only if it passes both the classic-device check and the adaptation
        // lookup, and each isTwsCandidate call checks the permission again.
        val tes = bondedDevices.filter { BluetoothUtils.isClassicDevice(it) && isTwsCandidate(it) }
        return tes.map { BluetoothUiHelper.toDevicesInfoBean(it) } as ArrayList<DevicesInfoBean>
    }

    /**
     * 判断设备是否为真无线蓝牙设备
     */
    fun isTwsCandidate(device: BluetoothDevice): Boolean {
        if (!AgreementUpdater.getAppInterface().hasBlePermission()) { Log.e(TAG, "没有蓝牙权限"); return false }
        // Only the name and MAC address are filled in before AdaptationManager is asked whether
        // the device is supported.
        val state= TwsDeviceState(DevicesInfoBean().apply {
            name = device.name
            mac = device.address
        })
        return AdaptationManager.isSupported(state)
    }


    override fun getPendingQueue(): ArrayList<DevicesInfoBean> {
        if (!AgreementUpdater.getAppInterface().hasBlePermission()) { Log.e(TAG, "没有蓝牙权限"); return arrayListOf() }
        val map = bluetoothAdapter.bondedDevices.filter {
                val name=it.name ?: "";
                val type = it.type;
                val deviceClass = it.bluetoothClass.deviceClass;
                val majorDeviceClass = it.bluetoothClass.majorDeviceClass;
                Log.d(TAG, "检查设备 " +" name=$name address=${it.address}" +" deviceClass=$deviceClass majorDeviceClass=$majorDeviceClass type=$type"
                    )
                // A device counts as audio if its device class equals the UNCATEGORIZED constant
                // or one of the headset, hands-free or headphone classes, or if its major class is
                // AUDIO_VIDEO.
                val isAudio = deviceClass == BluetoothClass.Device.Major.UNCATEGORIZED ||// 特殊设备类型
                        deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
                        deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE ||
                        deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES ||
                        majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO
                if (! isAudio) { Log.d(TAG, "非音频设备：$name ${it.address} ${deviceClass} ${majorDeviceClass}"); return@filter false }
                // 判断是否为已连接设备
                val connected = try {
                    // isConnected is looked up by reflection on the device's runtime class and
                    // made accessible. Any failure is printed and counts as not connected,
                    // including a missing method or a result that is not a Boolean.
                    it.javaClass.getDeclaredMethod("isConnected").apply {
                        isAccessible = true
                    }.invoke(it) as Boolean
                } catch (e: Throwable) {
                    e.printStackTrace()
                    false
                }
                if (connected) {
                    Log.e(TAG, "设备符合条件 $name ${it.address} deviceClass=$deviceClass" + "  majorDeviceClass=$majorDeviceClass type=$type")
                    return@filter true
                }
                    Log.d(TAG, "未连接的蓝牙设备：$name ${it.address}")
                false
            }.map { device -> BluetoothUiHelper.toDevicesInfoBean(device) }

        if (map.isNotEmpty()) {
            // 标记默认音频输出设备：取不到当前音频设备地址时使用第一个设备
            val defaultAudioOut: Any? = try {
                val currentDevice: AudioDeviceInfo? = AudioRouteInspector.findCurrentDevice()
                val current = currentDevice?.address
                // The current route address is preferred. If it is null or empty, or if the lookup
                // throws, the first device's MAC is used instead. For example, devices A and B
                // with no route address mark A.
                if (!TextUtils.isEmpty(current ?: "")) current else map.getOrNull(0)?.mac ?: ""
            } catch (e: Exception) {
                map.getOrNull(0)?.mac
            }
            // Items are flagged by MAC equality, so no item is flagged when the route address
            // matches none of them.
            map.forEach { item-> item.setAudioOut(item.mac == defaultAudioOut) }
        }
        val devices = map.filter {
            val bluetoothDevice = it.getBluetoothDevice();
           val c= isTwsCandidate(bluetoothDevice);
            if (!c)Log.d(TAG, "当前链接的设备不是示例设备：" +it.adapterName() + " " + it.mac)
            c
        }as ArrayList<DevicesInfoBean>
        return devices
    }

    companion object {
        private const val TAG = "BleController"
    }

}
