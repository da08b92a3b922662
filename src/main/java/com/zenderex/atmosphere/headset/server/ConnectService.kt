/*
 * Wraps an earphone Bluetooth service in three cold coroutine flows: scanning for devices, opening
 * a BLE GATT connection, and bonding. Each flow first emits Idle, then turns listener callbacks
 * into ConnectionState values with trySend and closes itself on a terminal callback. The scan and
 * bind flows share one lock that guards two dedup sets keyed by device address, falling back to
 * the raw name and then to "unknown". The search set is cleared whenever a scan starts, while a
 * bind key is removed only when its flow closes.
 */
package com.zenderex.atmosphere.headset.server

import app.device.adaptation.AdaptationManager
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.BleGattExternalBridge
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.BluetoothScanErrorEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothBoundListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener
import com.dalsaria.aw01.services.bluetooth.service.IEarphoneService
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import app.reflect.getStringRes
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ConnectService {

    companion object {
        private const val TAG = "ConnectService"
    }

    /**
     * Fetched once per ConnectService instance from the manager singleton.
     */
    private val earphoneService: IEarphoneService =
        BluetoothServiceManager.getInstance().earphoneService
    /**
     * Keys already emitted during the current scan, so each key is reported at most once per scan.
     */
    private val searchDeviceDedup = LinkedHashSet<String>()
    /**
     * Keys of devices whose bind flow is still open. A second bind request for the same key is
     * dropped until the first flow closes.
     */
    private val bindingDeviceDedup = LinkedHashSet<String>()
    /**
     * Callbacks come from the Bluetooth service rather than the collector, so every read or write
     * of either set goes through this one monitor.
     */
    private val dedupLock = Any()

    /**
     * Passes the GATT straight through. connectEarphone calls the service directly with type 2
     * when it reuses an external GATT.
     */
    fun transmitGatt(gatt: BluetoothGatt, type: Int) {
        earphoneService.transmitGatt(gatt, type)
    }

    /**
     * A collector sees Idle, then START, then one DeviceFound per unique accepted device. The flow
     * ends with ScanFinished, Frequently or Error, and cancelling the collector also stops the
     * scan.
     */
    fun searchEarphone(context: Context, scanType: Int): Flow<ConnectionState> =
        callbackFlow {
            Log.d(TAG, "searchEarphone")
            // Clearing here lets a device reported in an earlier scan be reported again.
            synchronized(dedupLock) { searchDeviceDedup.clear() }
            trySend(ConnectionState.Idle)
            // Initialises the service with the application context on first use.
            if (!earphoneService.isInit()) {
                earphoneService.init(Utils.getApp())
            }
            earphoneService.startSearchDevices(scanType, context, object : IBluetoothSearchListener {
                override fun onSearchStart() {
                    Log.d(TAG, "onSearchStart")
                    trySend(ConnectionState.START)
                }

                override fun onSearchDeviceFound(
                    type: Int,
                    device: BluetoothDeviceCompat
                ) {
                    Log.d(
                        TAG,
                        "found dev= type:$type  devName=${device.deviceNameRaw}"
                    )
                    // For example, an empty address with raw name "X" gives the key "X". If both
                    // are empty the key is "unknown", so every such device collapses into a single
                    // emission.
                    val dedupKey = device.deviceAddress.ifEmpty {
                        device.deviceNameRaw.ifEmpty { "unknown" }
                    }
                    // add returns false when the key is already present, and the check and insert
                    // happen together under the lock.
                    val firstTime = synchronized(dedupLock) { searchDeviceDedup.add(dedupKey) }
                    if (!firstTime) {
                        Log.d(TAG, "skip duplicate found dev=$dedupKey")
                        return
                    }
                    // With scanType 2 the support check is skipped. Other scan types need
                    // AdaptationManager to accept the device's deviceName (not the raw name) and
                    // its address.
                    if (scanType != 2) {
                        val isSupport =
                            AdaptationManager.isSupported(
                                TwsDeviceState(
                                    DevicesInfoBean().apply {
                                        name = device.deviceName
                                        mac = device.deviceAddress
                                    }
                                )
                            )
                        // In debug builds, a device whose raw name contains "AW01" passes even
                        // when it is unsupported.
                        if (!isSupport && !(ProviderApplicationInfo.isDebug()&&device.deviceNameRaw.contains("AW01"))){
                            return
                        }
                    }
                    trySend(ConnectionState.DeviceFound(device))
                }

                override fun onSearchFinish() {
                    Log.e(TAG, "onSearchFinish")
                    trySend(ConnectionState.ScanFinished)
                    // close() completes the flow, which runs the awaitClose block and so stops the
                    // scan.
                    close()
                }

                override fun onSearchErr(errorEntity: BluetoothScanErrorEntity) {
                    Log.e(TAG, "onSearchErr: $errorEntity")
                    trySend(ConnectionState.Error(errorEntity.errMsg ?: "", 1))
                    close()
                    // The scan is stopped here on error, and again whenever the flow closes or is
                    // cancelled.
                    stopSearchDevices(scanType)
                }

                // The service reports scanning too often. This is emitted as Frequently and ends
                // the flow.
                override fun onSearchFrequently() {
                    Log.d(TAG, "onSearchFrequently")
                    trySend(ConnectionState.Frequently)
                    close()
                }
            })
            // Keeps the producer suspended until the flow closes or the collector cancels, then
            // stops the scan with the same scanType.
            awaitClose { stopSearchDevices(scanType) }
        }


    /**
     * Emits Idle, then BleConnected or Error. onAlreadyConnected, onConnectFail and the
     * external-GATT path close the flow, but onConnectSuccess leaves it open until the collector
     * cancels.
     */
    @SuppressLint("MissingPermission")
    fun connectEarphone(
        context: Context,
        deviceCompat: BluetoothDeviceCompat,
    ) = callbackFlow {
        trySend(ConnectionState.Idle)
        Log.e(
            "HHH",
            "startConnect=${deviceCompat.bluetoothDevice.name} mac:${deviceCompat.deviceAddress}"
        )
        val btd = deviceCompat.bluetoothDevice
        // Reuse a GATT already opened by an external BLE client instead of connecting again.
        val externalGatt = if (btd != null) {
            // Any throwable from the provider is swallowed and treated as no external GATT, which
            // falls through to a normal connect.
            try {
                BleGattExternalBridge.gattProvider?.invoke(btd)
            } catch (_: Throwable) {
                null
            }
        } else {
            null
        }
        if (externalGatt != null && btd != null) {
            Log.i(
                TAG,
                "connectEarphone: reuse external GATT (e.g. FastBle), skip syncBleConnectDevice mac=${deviceCompat.deviceAddress}"
            )
            // The reused GATT is stored on the device and handed to the service with type 2. The
            // flow then emits one BleConnected and closes without calling syncBleConnectDevice.
            deviceCompat.gatt = externalGatt
            earphoneService.transmitGatt(externalGatt, 2)
            trySend(ConnectionState.BleConnected(btd))
            close()
        } else {
            earphoneService.syncBleConnectDevice(
                context,
                deviceCompat,
                true,
                object : IBleBluetoothConnectListener {
                    override fun onAlreadyConnected(
                        device: BluetoothDeviceCompat,
                        bluetoothGatt: BluetoothGatt,
                    ) {
                        Log.e("HHH", "onAlreadyConnected")
                        trySend(ConnectionState.BleConnected(device.bluetoothDevice))
                        close()
                    }

                    override fun onConnectFail(
                        operateDevice: BluetoothDeviceCompat,
                        errMsg: String,
                    ) {
                        Log.e("HHH", "onConnectFail err" + errMsg)
                        // An empty error message is replaced with the localized connection-failure
                        // string.
                        val error = if (errMsg.isEmpty()) {
                            getStringRes(R.string.connection_failure_0745fc)
                        } else {
                            errMsg
                        }
                        trySend(ConnectionState.Error(error))
                        close()
                    }

                    override fun onConnectStart(device: BluetoothDeviceCompat) {
                    }

                    override fun onConnectSuccess(
                        operateDevice: BluetoothDeviceCompat,
                        bluetoothGatt: BluetoothGatt,
                    ) {
                        Log.e("HHH", "onConnectSuccess")
                        // No close() here, so the flow stays open after success and can still
                        // receive later emissions.
                        trySend(ConnectionState.BleConnected(operateDevice.bluetoothDevice))
                    }

                    override fun onDescriptorWrite(
                        device: BluetoothDeviceCompat,
                        isSuccess: Boolean,
                        bluetoothGatt: BluetoothGatt,
                    ) {
                        Log.e("HHH", "onDescriptorWrite")
                    }

                    override fun onDiscoverServices(
                        device: BluetoothDeviceCompat,
                        isSuccess: Boolean,
                        bluetoothGatt: BluetoothGatt,
                    ) {
                        Log.e("HHH", "onDiscoverServices isSuccess=${isSuccess}")
                    }
                }, 0)
        }
        // No cleanup block is given, so closing or cancelling this flow leaves the connection
        // itself untouched.
        awaitClose()
    }

    /**
     * Emits Idle, then BoundSuccess for a new or existing bond, or Error for a failure or timeout.
     * A duplicate request gets only Idle.
     */
    fun startBindDevice(
        context: Context, deviceCompat: BluetoothDeviceCompat
    ): Flow<ConnectionState> = callbackFlow {
        trySend(ConnectionState.Idle)
        // Ten seconds, passed as the wait to syncBoundDevice. If it expires, onBoundTimeOut
        // reports the binding-timeout string.
        val waitMillis: Long = 10000
        val dedupKey = deviceCompat.deviceAddress.ifEmpty {
            deviceCompat.deviceNameRaw.ifEmpty { "unknown" }
        }

        val firstTime = synchronized(dedupLock) { bindingDeviceDedup.add(dedupKey) }
        // The flow is closed before returning, so the producer may finish without reaching
        // awaitClose. The key held by the earlier bind stays in place.
        if (!firstTime) {
            Log.d(TAG, "skip duplicate bind request=$dedupKey")
            close()
            return@callbackFlow
        }

        earphoneService.syncBoundDevice(
            context,
            deviceCompat,
            waitMillis,
            object : IBluetoothBoundListener {
                override fun onBoundStart(operateDevice: BluetoothDeviceCompat) {
                }

                override fun onBoundSuccess(operateDevice: BluetoothDeviceCompat) {
                    Log.e("HHH", "onBoundSuccess: $operateDevice")
                    trySend(ConnectionState.BoundSuccess(operateDevice))
                    close()
                }

                override fun onBoundFail(operateDevice: BluetoothDeviceCompat) {
                    Log.e("HHH", "onBoundFail: $operateDevice")
                    trySend(ConnectionState.Error(getStringRes(R.string.pairing_failure_859e41)))
                    close()
                }

                override fun onBoundAlreadyBounded(operateDevice: BluetoothDeviceCompat) {
                    Log.e("HHH", "onBoundAlreadyBounded: $operateDevice")
                    // A device that is already bonded is reported exactly like a fresh bond.
                    trySend(ConnectionState.BoundSuccess(operateDevice))
                    close()
                }

                override fun onBoundTimeOut() {
                    Log.e("HHH", "onBound timeOut:")
                    trySend(ConnectionState.Error(getStringRes(R.string.binding_timeout_6e440e)))
                    close()
                }
            })
        // The key is removed on every close, including cancellation, so the same device can be
        // bound again later.
        awaitClose {
            synchronized(dedupLock) { bindingDeviceDedup.remove(dedupKey) }
        }
    }

    /**
     * Always passes the application context, not the context given to searchEarphone.
     */
    fun stopSearchDevices(type: Int) {
        earphoneService.stopSearchDevices(type, Utils.getApp())
    }
}
