/*
 * Starts the lib-aw01 BLE services from the application context; the two entry points are
 * independent, so callers decide which to call and neither depends on the other.
 */
package wuqi.tool.android.sdk.aw01

import android.content.Context
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager

/**
 * 初始化 lib-aw01 的 BLE 服务：CAB 服务仅在未初始化时 init，Earphone 服务每次调用 [init] 时 init。
 */
object Aw01BleBootstrap {

    @JvmStatic
    fun ensureCabServiceInitialized(applicationContext: Context) {
        // Unwraps to the application context so the singleton service keeps no short-lived
        // component context.
        val app = applicationContext.applicationContext
        val cab = BluetoothServiceManager.getInstance().cabService
        if (!cab.isInit()) {
            cab.init(app)
        }
    }

    @JvmStatic
    fun init(applicationContext: Context) {
        val app = applicationContext.applicationContext
        BluetoothServiceManager.getInstance().earphoneService.init(app)
    }
}
