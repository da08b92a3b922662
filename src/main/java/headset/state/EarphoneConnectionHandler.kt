/*
 * Recovers the case and earphone Bluetooth links after failures. closeGattWhenConnectFail disposes
 * the case GATT when no case OTA is running and the case device is not GATT-connected. It then
 * resets the earphone command channel when the failed MAC matches the current or the last known
 * earphone. retryCabGattConnectAfterCabOta disposes the case GATT and asks BleController to
 * connect the cached case MAC if needed. It also schedules connect retries at 8, 18 and 25 seconds
 * through the injected BluetoothConnectionManager, skipping the later two if an OTA is running.
 * The two lambdas are evaluated at each call, so they reflect the current OTA and busy state.
 */
package headset.state

import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.BaseBluetoothService
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.headset.BluetoothConnectionManager
import com.zenderex.atmosphere.headset.CabGattRecovery
import app.ble.notify.CoroutineErrorHandler
import app.error.RequestHelper
import app.tws.BleController
import wuqi.tool.android.sdk.aw01.Aw01BleBootstrap

class EarphoneConnectionHandler(
    private val connectionController: BluetoothConnectionManager,
    private val isCabOtaUpdating: () -> Boolean,
    private val isEarphoneBusy: () -> Boolean
) : CabGattRecovery {

    override fun closeGattWhenConnectFail(mac: String) {
        if (!isCabOtaUpdating()) {
            val app = Utils.getApp()
            Aw01BleBootstrap.ensureCabServiceInitialized(app)
            val cabService = BluetoothServiceManager.getInstance().cabService as CabService
            val remoteDevice = cabService.getRemoteDevice(mac)
            if (remoteDevice != null) {
                val service: BaseBluetoothService = BluetoothServiceManager.getInstance().cabService as CabService
                // Dispose only when the device is not GATT-connected, so a live case link is left
                // alone.
                if (!service.isDeviceConnectedGatt(Utils.getApp(), remoteDevice)) {
                    (BluetoothServiceManager.getInstance().cabService as CabService).disposeConnectedBluetoothGatt()
                }
            }
        }

        val earphoneService = BluetoothServiceManager.getInstance().earphoneService as EarphoneService
        val state = BleController.getTwsState()
        val stateEarphone = state.earphoneBleMac
        val lastMac = ServiceHub.getCacheInterface().getLastBtMac()
        // The last classic MAC keys the cached BLE data; its first element is matched here as the
        // earphone address, and its second is used as the case MAC in
        // retryCabGattConnectAfterCabOta.
        val lastEarphone = ServiceHub.getCacheInterface().getBleData(lastMac)?.first
        val shouldReset = isSameMac(mac, stateEarphone) || isSameMac(mac, lastEarphone)

        // A MAC matching neither earphone address leaves the earphone channel untouched.
        if (!shouldReset) return

        // A match with the live TWS state resets the channel unconditionally. A match only with
        // the cached earphone resets it only when the earphone is not busy and its device has a
        // GATT that is not connected.
        if (!stateEarphone.isNullOrBlank() && isSameMac(mac, stateEarphone)) {
            earphoneService.resetCommandChannel(
                "prepare_reconnect",
                mac,
                "earphone",
                true
            )
        } else if (!isEarphoneBusy()) {
            earphoneService.getRemoteDevice(mac)?.let { device ->
                if (device.gatt == null) return
                if (!earphoneService.isDeviceConnectedGatt(Utils.getApp(), device)) {
                    earphoneService.resetCommandChannel(
                        "connect_fail_cleanup",
                        mac,
                        "earphone",
                        true
                    )
                }
            }
        }
    }

    override fun retryCabGattConnectAfterCabOta() {
        try {
            val app = Utils.getApp()
            Aw01BleBootstrap.ensureCabServiceInitialized(app)
            val cabService = BluetoothServiceManager.getInstance().cabService as CabService
            cabService.disposeConnectedBluetoothGatt()
        } catch (e: Exception) {
            // Disposing the old GATT connection is best effort
        }
        // Any empty last MAC, missing cached data, empty case MAC or the all-zero address skips
        // the direct case connect; the scheduled retries below still run.
        val lastMac = ServiceHub.getCacheInterface().getLastBtMac()
        if (!TextUtils.isEmpty(lastMac)) {
            ServiceHub.getCacheInterface().getBleData(lastMac)?.second
        } else {
            null
        }?.let { cabMac ->
            if (!TextUtils.isEmpty(cabMac) && cabMac != "00:00:00:00:00:00") {
                BleController.tryConnectCabBleIfNeeded(cabMac)
            }
        }
        // retryCabGattConnect delays inside its own coroutine, so this schedules an attempt 8 s
        // from now without blocking.
        connectionController.retryCabGattConnect(8000L)
        // Both delays are measured from this call, so these attempts fire at 18 s and 25 s. Unlike
        // the 8 s attempt, each rechecks the OTA state when it wakes.
        RequestHelper.launchWithContext(ServiceHub.getCoroutineScope(), CoroutineErrorHandler(6)) {
            kotlinx.coroutines.delay(18000L)
            if (!isCabOtaUpdating())
                connectionController.retryCabGattConnect(0L)
        }
        RequestHelper.launchWithContext(ServiceHub.getCoroutineScope(), CoroutineErrorHandler(7)) {
            kotlinx.coroutines.delay(25000L)
            if (!isCabOtaUpdating()) {
                connectionController.retryCabGattConnect(0L)
            }
        }
        // The case's link is synced again on the UI thread (its events re-registered to match).
        ThreadUtils.runOnUiThread { BleController.caseSync.sync("close_gatt_when_connect_fail") }
    }

    companion object {

        // Compares the MACs directly and after converting either one to its earphone BLE address
        fun isSameMac(mac1: String?, mac2: String?): Boolean {
            // A null or blank mac2 never matches, even when mac1 is also blank.
            if (mac2.isNullOrBlank()) return false
            if (TextUtils.equals(mac2, mac1)) return true
            // A failed conversion counts as no converted form, and the comparison falls through to
            // the next check.
            val convertedMac = try {
                BluetoothDataUtil.getEarphoneBleMacAddress(mac2)
            } catch (ex: Exception) {
                null
            }

            if (!convertedMac.isNullOrBlank() && TextUtils.equals(
                    convertedMac,
                    mac1
                )
            ) return true
            // Converting mac1 and comparing it with mac2 makes the match work whichever argument
            // is already the earphone BLE address.
            val other = try {
                mac1?.let { BluetoothDataUtil.getEarphoneBleMacAddress(it) }
            } catch (ex: Exception) {
                null
            }

            return !other.isNullOrBlank()
                    && TextUtils.equals(mac2, other)
        }
    }
}
