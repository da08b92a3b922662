/*
 * Stores the application context for the runtime, sets up the AW01 BLE stack together with the
 * common Bluetooth service, forwards device handles to the AW01 link and wraps devices in
 * WuQiDeviceSession.
 */
package wuqi.tool.android.sdk

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import wuqi.tool.android.all.bluetooth.device.IDevice
import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink
import wuqi.tool.android.sdk.aw01.Aw01EarphoneTransportCoordinator
import wuqi.tool.android.sdk.aw01.Aw01UnifiedCommandExecutor

/**
 * WuQi SDK 入口。
 */
object WuQiSdk {

    fun init(context: Context) {
        val applicationContext = context.applicationContext
        // Only the application context is stored, so a passed Activity is not held.
        WuQiSdkRuntime.context = applicationContext.applicationContext
    }

    /** 构造 AW01 统一指令入口。 */
    fun createAw01UnifiedCommandExecutor(): Aw01UnifiedCommandExecutor = Aw01UnifiedCommandExecutor()

    /**
     * 初始化 AW01 BLE 栈；公版蓝牙服务尚未初始化时一并初始化。
     */
    fun initAw01BleStackWithCommonBluetooth(context: Context) {
        val app = context.applicationContext
        Aw01BleBootstrap.init(app)
        val service = Aw01EarphoneTransportCoordinator.commonBluetoothService()
        // The common service is initialized only when isInit reports false, so repeated calls
        // leave it alone. The BLE bootstrap runs on every call.
        if (!service.isInit()) {
            service.init(app)
        }
    }

    /**
     * 把两个设备句柄同步到 AW01 设备关联；[recordActive] 默认取 [bluetoothDeviceCompat] 是否非空。
     */
    fun syncAw01LinkedDevices(
        bluetoothDeviceCompat: BluetoothDeviceCompat?,
        recordDevice: BluetoothDeviceCompat?,
        recordActive: Boolean = bluetoothDeviceCompat != null,
    ) {
        // recordActive defaults from bluetoothDeviceCompat, not recordDevice. For example, passing
        // null and a record device gives false.
        Aw01BluetoothDeviceLink.update(bluetoothDeviceCompat, recordDevice, recordActive)
    }

    /**
     * Goes through createDevice, so every transport currently yields an SPPDevice.
     */
    fun createDeviceSession(
        bluetoothDevice: BluetoothDevice,
        transport: WuQiDeviceSession.Transport,
    ): WuQiDeviceSession = WuQiDeviceSession(WuQiDeviceSession.createDevice(bluetoothDevice, transport))

    /**
     * Wraps an existing device without connecting it.
     */
    fun createDeviceSession(device: IDevice): WuQiDeviceSession = WuQiDeviceSession(device)
}
