/*
 * Implements a BluetoothMode whose every connection, write and notify call is handed to the
 * BluetoothManager2 singleton. connect stores the device and builds the GattCallback that
 * connectGatt later reuses. setUuids must supply four values before sendData or any notify
 * arrives, since the UUID fields are lateinit. The first incoming notify triggers a subscription
 * pass and is then handled, while later notifies are handled at once.
 */
package ble.notify

import android.bluetooth.BluetoothDevice
import org.dalsaria.android.core.communication.BluetoothMode
import bluetooth.gatt.BluetoothManager2
import handler.NotifyHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.LogUtil

@OptIn(DelicateCoroutinesApi::class)
class BleConnection : BluetoothMode() {

    /**
     * UUIDs to subscribe to; onNotifyData refills it with the single notify UUID before
     * startNotifications walks it.
     */
    private val pendingNotifies = arrayListOf<String>()
    /**
     * Set once a subscription pass finishes; while false, each incoming notify starts a new pass.
     */
    private var notifyEnabled: Boolean = false
    private var device: BluetoothDevice? = null
    /**
     * Created in connect; connectGatt reads it, so calling connectGatt first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bleGattCallback: GattCallback
    private lateinit var uuidServiceString: String
    private lateinit var uuidNotifyString: String
    private lateinit var characteristicUuid: String


    /**
     * Suspends on join until the launched loop ends; a failed subscribe is only logged, so the
     * flag is set whatever the outcome.
     */
    private suspend fun startNotifications() {
        // Subscribes each pending notify one after another, 100 ms apart, and waits until all are done
        GlobalScope.launch {
            pendingNotifies.forEach {
                LogUtil.d(TAG, "发起订阅 notify $it ${Thread.currentThread().name}")
                try {
                    BluetoothManager2.getInstance().startNotify(
                        uuidServiceString,
                        uuidNotifyString,
                        NotifyCallback(this@BleConnection, it)
                    )
                } catch (e: Exception) {
                    LogUtil.d(TAG, "订阅Err $e ")
                }
                // Spaces subscriptions 100 ms apart; with one pending UUID a pass takes about 100
                // ms.
                delay(100)
            }
        }.join()
        notifyEnabled = true
    }

    override fun release() {

    }

    override fun connect(
        device: BluetoothDevice?,
        startConnect: () -> Unit,
        onConnected: (() -> Unit)?,
        onDisconnected: (() -> Unit)?,
        onConnectFailed: (() -> Unit)?
    ) {
        LogUtil.d(TAG, "connect")
        bleGattCallback = GattCallback(
            this,
            onConnectFailed,
            onConnected,
            onDisconnected
        )
        this.device = device
        val remote = device
        LogUtil.e(
            TAG,
            "BLEManager.getInstance().connect(remote) ${
                BluetoothManager2.getInstance().connect(
                    remote,
                    bleGattCallback
                )
            }",
            null
        )
    }

    override fun disconnect() {
        BluetoothManager2.getInstance().gattConnector.let {
            // gatt may be null, in which case nothing is disconnected.
            synchronized(it) { it.gatt?.disconnect() }
        }
    }

    override fun connectGatt() {
        // device!! throws NullPointerException if connect was never called or was given null.
        BluetoothManager2.getInstance().connect(device!!, bleGattCallback)
    }

    override fun sendData(data: ByteArray) {
        BluetoothManager2.getInstance().write(uuidServiceString, characteristicUuid, data)
    }

    override fun onNotifyData(data: ByteArray) {
        val notifyHandler = NotifyHandler(this, data)
        LogUtil.d(TAG, "isNotify $notifyEnabled")
        // Otherwise the handler runs in a background coroutine after subscribing, so this method
        // returns before the data is handled.
        if (notifyEnabled) {
            notifyHandler.invoke()
        } else {
            GlobalScope.launch {
                if (pendingNotifies.size != 0) pendingNotifies.clear()
                pendingNotifies.add(uuidNotifyString)
                startNotifications()
                notifyHandler.invoke()
                notifyEnabled = true
            }
        }
    }

    override fun setUuids(vararg uuid: String) {
        // Order is service, write characteristic, notify characteristic; any other count leaves
        // every UUID field unset.
        if (uuid.size == 4) {
            uuidServiceString = uuid[0]
            characteristicUuid = uuid[1]
            uuidNotifyString = uuid[2]
            val connected = uuid[3]

        }
    }
}
