/*
 * Answers earphone and cab connection queries and forwards device reads and settings to the shared
 * GeneralService. The Boolean status checks catch any exception and report false. The suspend
 * operations that need an earphone call errorReporter with their name when none is connected.
 * Connecting state comes from the BLE connect manager's current MAC and the role type resolved for
 * it.
 */
package headset.state

import app.ble.BleConnectManager
import app.tws.BleController
import com.blankj.utilcode.util.AppUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.HeadsetConnectLambda
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.HeadsetStatusApi
import com.zenderex.atmosphere.headset.server.GeneralService

/**
 * HeadsetStatusApi 默认实现。
 */
class HeadsetStatusProvider(
    private val errorReporter: HeadsetConnectLambda,
) : HeadsetStatusApi {

    private val generalService: GeneralService = HeadsetServices.general
    /**
     * This is evaluated on each call, so getDeviceInfo takes the name from the TWS state at that
     * moment.
     */
    private val deviceStateProvider: () -> TwsDeviceState = { BleController.getTwsState() }

    /**
     * Any exception from the service reads as not connected, so callers of these checks never see
     * an error.
     */
    override fun isEarphoneConnected(): Boolean = try {
        generalService.hasHeadsetConnect()
    } catch (e: Exception) {
        false
    }

    override fun isCabConnected(): Boolean = try {
        generalService.hasCabConnect()
    } catch (e: Exception) {
        false
    }

    // 角色类型 3 表示充电仓
    override fun isEarphoneConnecting(): Boolean = try {
        // With no current MAC, both connecting checks return false. With a MAC set, exactly one of
        // them is true, split by the role type.
        val bleConnectManager = BleController.connectManager
        val mac = bleConnectManager.currentMac.get()
        mac != null && BleConnectManager.resolveRoleType(bleConnectManager.connectType, mac) != 3
    } catch (e: Exception) {
        false
    }

    override fun isCabConnecting(): Boolean = try {
        val bleConnectManager = BleController.connectManager
        val mac = bleConnectManager.currentMac.get()
        mac != null && BleConnectManager.resolveRoleType(bleConnectManager.connectType, mac) == 3
    } catch (e: Exception) {
        false
    }

    override fun isEarphoneConnectedAndCmdPass(): Boolean = try {
        generalService.hasHeadsetConnectAndCmdPass()
    } catch (e: Exception) {
        false
    }

    override fun isCabConnectedAndCmdPass(): Boolean = try {
        generalService.hasCabConnectAndCmdPass()
    } catch (e: Exception) {
        false
    }

    override suspend fun getDeviceInfo(mustInConnect: Boolean): HeadsetDeviceInfo {
        if (mustInConnect && !generalService.hasHeadsetConnect()) {
            // If errorReporter returns, the device info is still read below.
            errorReporter("getDeviceInfo")
        }
        // The cast fails if the service returns another type. The service's name is replaced by
        // the current TWS device name.
        val info = generalService.getDevicesInfo() as HeadsetDeviceInfo
        info.name = deviceStateProvider().name
        return info
    }

    override suspend fun getCabMac(): String {
        // Missing cab info yields an empty string, not null.
        return generalService.getCabInfo()?.mac ?: ""
    }

    override suspend fun isEarphoneControlMediaOpen(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            errorReporter("isEarphoneControlMediaOpen")
        }
        // A null control-media result counts as closed.
        return generalService.getEarphoneControlMedia()?.isOpen() == true
    }

    override suspend fun setEarphoneAppState(value: AppStateValue) {
        if (!generalService.hasHeadsetConnect()) {
            errorReporter("setEarphoneAppState")
        }
        generalService.setEarphoneAppState(value)
    }

    override suspend fun syncAppState(): Boolean {
        if (generalService.hasCabConnect()) {
            // Syncs only while the cab is connected, sending whether the app is in the foreground.
            // Otherwise it returns false without contacting the device.
            return generalService.syncAppState(AppUtils.isAppForeground())
        }
        return false
    }

    override suspend fun setEarphoneControlMediaOpen(isOpen: Boolean) {
        if (!generalService.hasHeadsetConnect()) {
            errorReporter("isEarphoneControlMediaOpen")
        }
        generalService.setEarphoneControlMedia(isOpen)
    }

}
