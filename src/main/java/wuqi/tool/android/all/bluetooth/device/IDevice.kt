/*
 * A shared contract for a Bluetooth peer: identity, link metrics, connection state held as Compose
 * MutableState, and handlers registered by class. Changes are reported through the optional
 * stateChangeDelegate.
 */
package wuqi.tool.android.all.bluetooth.device

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.MutableState
import kotlin.reflect.KClass

interface IDevice {
    var name: String
    var address: String
    val device: BluetoothDevice?
    var mtu: Int

    /**
     * 获取连接信号强度
     */
    var rssi: Int

    /**
     * 获取数据服务是否可读取
     */
    var ready: Boolean
    val connected: Boolean

    /**
     * 获取连接状态
     */
    var connectState: MutableState<ConnectState>

    /**
     * 获取状态变化代理
     */
    var stateChangeDelegate: IDeviceStateChangeDelegate?

    /**
     * 根据类型创建指定处理器
     */
    fun registerHandler(handlerType: KClass<*>): IDataHandler?

    /**
     * 断开连接
     */
    fun disConnect()

    /**
     * 连接
     */
    fun connect()

    /**
     * 查询指定处理器
     */
    fun queryHandler(handler: IDataHandler): Boolean {
        // The default reports no handler as known, so implementations that keep handlers must
        // override it.
        return false
    }
}
