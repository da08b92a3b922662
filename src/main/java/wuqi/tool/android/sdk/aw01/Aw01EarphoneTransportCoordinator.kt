/*
 * Returns the common service from the BluetoothServiceManager singleton; the GATT connector uses
 * it as its default service.
 */
package wuqi.tool.android.sdk.aw01

import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.service.IBaseBluetoothService

/**
 * 提供 lib-aw01 的通用蓝牙服务入口：[BluetoothServiceManager] 的 commonService。
 */
object Aw01EarphoneTransportCoordinator {
    fun commonBluetoothService(): IBaseBluetoothService {
        return BluetoothServiceManager.getInstance().commonService
    }
}
