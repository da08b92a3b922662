/*
 * Starts firmware updates over Bluetooth for either the earphones or the cockpit device, and can
 * cancel or resume them. Callers either pass their own listener to a syncStartOTA overload or take
 * a Flow of OtaState. The Flow wraps the listener with callbackFlow and stays open until a success
 * or interrupt callback closes it. One Int flag picks the target in the Flow, cancel and resume
 * methods: 1 means cockpit, and any other value means headset. Each call reads the current TWS
 * info from IDeviceManager.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.ICabOtaListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener
import com.dalsaria.aw01.services.bluetooth.service.ICabService
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap

class OtaService{
    /**
     * Resolved once at construction, while the cab service is looked up again on every use through
     * cabService().
     */
    private val earphoneService: IEarphoneService =
        BluetoothServiceManager.getInstance().earphoneService
    var curEarphoneOtaMode = -1

    /**
     * 耳机固件升级
     */
    fun syncStartOTA(otaFilePath: String, callback: IEarphoneOtaListener) {
        // The caller's listener gets every callback directly; nothing is translated or closed
        // here.
        earphoneService.syncStartOTA(
            IDeviceManager.get().getTwsInfo().toBtDeviceInfoBean(),
            otaFilePath,
            callback
        )
    }

    /**
     * 智能座舱固件升级
     */
    fun syncStartOTA(otaFilePath: String, otaVersion: Int, callback: ICabOtaListener) {
        // Initialization must run before the cab service is used.
        Aw01BleBootstrap.ensureCabServiceInitialized(Utils.getApp())
        val twsInfo = IDeviceManager.get().getTwsInfo()
        cabService().syncStartOTA(
            Utils.getApp(),
            twsInfo.toWarehouseDeviceInfoBean(),
            otaFilePath,
            otaVersion,
            callback
        )
    }

    /**
     * The returned flow is cold, so each collection starts a separate update. Only 1 selects the
     * cockpit; 0, -1 or any other value runs the headset update.
     */
    fun syncStartOTA(isCockpit: Int, otaFilePath: String, remoteVersion: Int): Flow<OtaState> {
        return if (isCockpit == 1) {
            startCabOta(otaFilePath, remoteVersion)
        } else {
            startHeadsetOta(otaFilePath)
        }
    }

    /**
     * Runs initialization before reading the manager's cabService on every call.
     */
    private fun cabService(): ICabService {
        Aw01BleBootstrap.ensureCabServiceInitialized(Utils.getApp())
        return BluetoothServiceManager.getInstance().cabService
    }

    /**
     * Turns the cockpit listener into OtaState emissions. Start and Progress keep the flow open,
     * while Success or Error ends it.
     */
    private fun startCabOta(otaFilePath: String, otaVersion: Int): Flow<OtaState> = callbackFlow {
        Aw01BleBootstrap.ensureCabServiceInitialized(Utils.getApp())
        val twsInfo = IDeviceManager.get().getTwsInfo()
        cabService().syncStartOTA(
            Utils.getApp(),
            twsInfo.toWarehouseDeviceInfoBean(),
            otaFilePath,
            otaVersion,
            object : ICabOtaListener {
                override fun onOtaSuccess(deviceCompat: BluetoothDeviceCompat?) {
                    // Sends before closing so the final state is still delivered, since trySend on
                    // a closed channel fails.
                    trySend(OtaState.Success)
                    close()
                }

                override fun onOtaProcessInfo(deviceCompat: BluetoothDeviceCompat?, info: String?) = Unit

                override fun onOtaIsRunning(deviceCompat: BluetoothDeviceCompat?) = Unit

                override fun onOtaInterrupt(deviceCompat: BluetoothDeviceCompat?, code: Int, msg: String?) {
                    trySend(OtaState.Error(code, msg))
                    close()
                }

                override fun onOtaProgress(deviceCompat: BluetoothDeviceCompat?, progress: Float) {
                    // Cockpit progress is scaled by 100, so a value of 0.42 is emitted as
                    // Progress(42.0).
                    trySend(OtaState.Progress(progress * 100))
                }

                override fun onOtaStart(deviceCompat: BluetoothDeviceCompat?) {
                    trySend(OtaState.Start)
                }

                override fun onGetFirmWareVersion(deviceCompat: BluetoothDeviceCompat?, code: Int, msg: String?) = Unit
            }
        )
        // Suspends until a listener calls close(). callbackFlow fails with an exception if its
        // block returns without awaitClose.
        awaitClose()
    }

    /**
     * Same pattern as the cockpit flow, but it also reports Pause, and it needs no cab
     * initialization.
     */
    private fun startHeadsetOta(otaFilePath: String): Flow<OtaState> = callbackFlow {
        val twsInfo = IDeviceManager.get().getTwsInfo()
        earphoneService.syncStartOTA(
            twsInfo.toBtDeviceInfoBean(),
            otaFilePath,
            object : IEarphoneOtaListener {
                override fun onGetFirmWareVersion(deviceCompat: BluetoothDeviceCompat?, firmwareEntity: EarphoneFirmwareEntity?) = Unit

                override fun onOtaSuccess(deviceCompat: BluetoothDeviceCompat?) {
                    trySend(OtaState.Success)
                    close()
                }

                override fun onOtaInterrupt(deviceCompat: BluetoothDeviceCompat?, code: Int, msg: String?) {
                    trySend(OtaState.Error(code, msg))
                    close()
                }

                override fun onOtaProcessInfo(deviceCompat: BluetoothDeviceCompat?, info: String?) = Unit

                override fun onOtaProgress(deviceCompat: BluetoothDeviceCompat?, progress: Float) {
                    // Headset progress is forwarded unscaled, unlike the cockpit path.
                    trySend(OtaState.Progress(progress))
                }

                override fun onOtaStart(deviceCompat: BluetoothDeviceCompat?) {
                    trySend(OtaState.Start)
                }

                override fun onOtaPause(deviceCompat: BluetoothDeviceCompat?, code: Int, msg: String?) {
                    // Pause does not close the flow, so later callbacks can still emit into it.
                    trySend(OtaState.Pause(code, msg))
                }

                override fun onOtaIsRunning(deviceCompat: BluetoothDeviceCompat?) = Unit
            }
        )
        awaitClose()
    }

    /**
     * Uses the same flag rule as syncStartOTA. No flow is closed here; a flow ends only when a
     * listener callback closes it.
     */
    fun cancelOta(isCockpit: Int) {
        if (isCockpit == 1) {
            cabService().cancelOTA()
        } else {
            earphoneService.destroyOTA()
        }
    }

    /**
     * Fetches the version over the current link. A null result is passed through to the caller and
     * logged.
     */
    suspend fun getEarphoneFirmwareVersion(): EarphoneFirmwareEntity? {
        Log.d(TAG, "=getEarphoneFirmwareVersion=")
        return UnifiedEarphoneCommandSupport
            .getDeviceFirmwareInfoFromLink(Utils.getApp())
            .also { Log.d(TAG, "getEarphoneFirmwareVersion: end $it") }
    }

    /**
     * Only the headset path can resume; for the cockpit flag 1 this does nothing.
     */
    fun resumeOta(isCockpit: Int) {
        if (isCockpit != 1) {
            earphoneService.resumeOTA()
        }
    }

    companion object {
        /**
         * Tag for the debug logs in getEarphoneFirmwareVersion.
         */
        private const val TAG = "BleImpl"
    }
}
