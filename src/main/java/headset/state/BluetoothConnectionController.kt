/*
 * Bridges the headset connection interface onto the Bluetooth service layer. destroy tears down
 * the GATT connection of the case and then that of the earphone. registerCmdBle and
 * retryCabGattConnect both forward to the GeneralService read from HeadsetServices when the
 * controller is built, and the retry runs on the shared coroutine scope.
 */
package headset.state

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.BluetoothConnectionManager
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.server.GeneralService
import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap

class BluetoothConnectionController : BluetoothConnectionManager {

    private val generalService: GeneralService = HeadsetServices.general

    /**
     * Each dispose sits in its own try, so a failure on the case side, including the cast or the
     * initialization, still lets the earphone GATT be disposed.
     */
    override fun destroy() {
        try {
            val app = Utils.getApp()
            // The case service is initialized before it is read and cast; any exception from
            // either step is swallowed by the catch below.
            Aw01BleBootstrap.ensureCabServiceInitialized(app)
            val cabService = BluetoothServiceManager.getInstance().cabService as CabService
            cabService.disposeConnectedBluetoothGatt()
        } catch (e: Exception) {
            // Best effort cleanup
        }

        try {
            val earphoneService = BluetoothServiceManager.getInstance().earphoneService as EarphoneService
            earphoneService.disposeConnectedBluetoothGatt()
        } catch (e: Exception) {
            // Best effort cleanup
        }
    }

    override fun registerCmdBle(listener: IBluetoothGlobalConnectChangedListener) {
        generalService.registerCmdBleListener(listener)
    }

    override fun retryCabGattConnect(delayMs: Long) {
        // The delay runs inside the launched coroutine, so this call returns at once. With delayMs
        // 0, tryCabConnect runs as soon as the coroutine starts.
        RequestHelper.launchWithContext(ServiceHub.getCoroutineScope(), CoroutineErrorHandler(8)) {
            kotlinx.coroutines.delay(delayMs)
            generalService.tryCabConnect()
        }
    }
}
