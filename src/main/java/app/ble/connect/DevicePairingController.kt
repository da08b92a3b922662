/*
 * Pairs and binds headsets, storing a readable failure message in pairingError that later steps
 * and callers read. pairDevice drains the earphone bind flow into a one-shot deferred and reports
 * failures to the registered search fragments. bindDevice then connects the audio profiles when
 * permitted and waits on the main thread for a classic link signal from a broadcast receiver.
 * bindAllDevices tries each device in turn, handing each bond result to handleBondResult, and
 * stops at the first device that both bonds and connects.
 */
package app.ble.connect

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.content.IntentFilter
import android.util.Log
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.string.R
import com.galtavo.transaient.bluetooth.core.connect.ClassicLinkReceiver
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.ConnectionState
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext

class DevicePairingController(private val host: PairingHost) {

    internal var isPairing = false

    internal var pairingJob: Job? = null

    internal val pendingDevices = java.util.ArrayDeque<BluetoothDeviceCompat>()

    internal val seenDevices = mutableSetOf<String>()

    internal val searchFragments = mutableListOf<SearchFragment>()

    /**
     * Several suspend steps write this and bindAllDevices reads it afterwards, so volatile makes
     * the latest write visible across threads.
     */
    @Volatile
    internal var pairingError: String? = null

    internal suspend fun pairDevice(btDevice: BluetoothDeviceCompat): Boolean {
        Log.e("BleConnectConnect", "开始配对设备: ${btDevice.deviceNameRaw} ${btDevice.deviceAddress}")

        val bleHost = host
        if (!bleHost.hasBlePermission()) {
            Log.w("BleConnectConnect", "蓝牙权限不足，跳过配对: ${btDevice.deviceNameRaw}")
            pairingError = CompatUtils.getStringRes(R.string.insufficient_bluetooth_permissions)
            return false
        }

        val bondDeferred = CompletableDeferred<Boolean>()
        // collect returns only when the bind flow ends, so the await below returns at once if any
        // terminal state was seen.
        IDeviceManager.get().bindEarphone(Utils.getApp(), btDevice).collect { bondState ->
            when (bondState) {
                // The bind flow's first state: the bond is under way.
                is ConnectionState.Idle -> {}

                is ConnectionState.BoundSuccess -> {
                    bondDeferred.complete(true)
                }

                is ConnectionState.START -> {
                    // Ends with false but sets no message, so pairingError keeps whatever it held
                    // before.
                    bondDeferred.complete(false)
                }

                is ConnectionState.Error -> {
                    // Codes 1 and -1 share a message, 2 and 3 each have their own, and any other
                    // code falls back to a general one; for example errorCode 2 yields
                    // error_failed_0x0004.
                    val errorMsg = when (bondState.errorCode) {
                        1, -1 -> CompatUtils.getStringRes(R.string.error_failed_0x0003)
                        2 -> CompatUtils.getStringRes(R.string.error_failed_0x0004)
                        3 -> CompatUtils.getStringRes(R.string.error_failed_0x0005)
                        else -> CompatUtils.getStringRes(R.string.error_failed_0x0006)
                    }
                    Log.w("BleConnectConnect", "设备配对失败: ${btDevice.deviceNameRaw}", java.lang.Exception(errorMsg))
                    pairingError = errorMsg

                    updateSearchFragments(false, errorMsg)

                    bondDeferred.complete(false)
                }
            }
        }

        return try {
            bondDeferred.await()
        } catch (e: Exception) {
            Log.e("BleConnectConnect", "设备配对异常: ${e.message}", e)
            pairingError = e.message
            false
        }
    }

    suspend fun bindDevice(
        bleDevice: DevicesInfoBean,
    ): Boolean {
        // Throws if the bean carries no classic device.
        val classicDevice = bleDevice.bluetoothDevice!!
        // An already connected device counts as bound, and no receiver is registered.
        if (BluetoothUiHelper.isDeviceConnected(classicDevice)) {
            return true
        }

        val context = Utils.getApp()
        val bleHost = host
        // Without permission the profile connection is skipped, but the link wait still runs.
        if (bleHost.hasBlePermission()) {
            DeviceHelper.connectAudioProfiles(
                context,
                classicDevice,
                "BleConnectConnect",
            )
        }

        // Uppercased so the receiver can compare it with broadcast addresses in one case; an empty
        // address fails at once.
        val address = classicDevice.address?.uppercase().orEmpty()
        if (address.isEmpty()) {
            return false
        }

        // CONFLATED keeps only the newest link result, so a late broadcast replaces an unread one
        // and never blocks the sender.
        val linkDeferred = Channel<Boolean>(Channel.CONFLATED)
        val receiver = ClassicLinkReceiver(
            this,
            address,
            linkDeferred,
        )
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
        }

        // The receiver and the link wait run on the main dispatcher.
        return withContext(Dispatchers.Main) {
            awaitClassicLinkAfterBond(
                context,
                receiver,
                filter,
                classicDevice,
                this@DevicePairingController,
                bleDevice,
                linkDeferred,
            )
        }
    }

    suspend fun bindAllDevices(
        devices: List<DevicesInfoBean>,
        handlerCallback: (Boolean, String) -> Unit,
    ): Boolean {
        if (devices.isEmpty()) {
            return false
        }
        for (device in devices) {
            Log.d("BleConnectConnect", "尝试绑定设备: ${device.name} (${device.mac})")
            val bondResult = pairDeviceInfo(device)
            // pairingError is not cleared between devices, so the message passed here may come
            // from an earlier device; null becomes "".
            handlerCallback(bondResult, pairingError.orEmpty())
            val bound = handleBondResult(bondResult, device)
            if (bound) {
                return true
            }
        }
        Log.d("BleConnectConnect", "所有已配对设备绑定失败")
        return false
    }

    suspend fun handleBondResult(bondResult: Boolean, device: DevicesInfoBean): Boolean {
        return when {
            // Checked first, so a missing permission returns false without writing any message.
            !host.hasBlePermission() -> false
            !bondResult -> {
                Log.w("BleConnectConnect", "设备绑定失败: ${device.name}")
                // A default message is set only when no message was stored earlier, so specific
                // error texts from pairDevice survive.
                if (pairingError.isNullOrBlank()) {
                    pairingError = CompatUtils.getStringRes(R.string.device_pairing_failed)
                }
                false
            }

            else -> {
                val bindSuccess = bindDevice(device)
                if (!bindSuccess) {
                    Log.w("BleConnectConnect", "设备绑定成功但连接失败: ${device.name}")
                    if (pairingError.isNullOrBlank()) {
                        pairingError = CompatUtils.getStringRes(R.string.device_connection_failed)
                    }
                    false
                } else {
                    // The host learns of the device only after both bonding and connection
                    // succeed.
                    host.onDeviceAdded(device)
                    true
                }
            }
        }
    }

    internal fun updateSearchFragments(success: Boolean, errorMsg: String?) {
        for (fragment in searchFragments) {
            fragment.dismissLoadingDialog()
            if (success) {
                fragment.updateSearchViews()
            } else {
                // On failure each fragment gets an empty connection error first, then the tip
                // carrying errorMsg; the loading dialog is dismissed in both cases.
                fragment.showConnectionError("")
                fragment.showErrorTip(errorMsg)
            }
        }
    }
}
