/*
 * Acts as one entry point for classic Bluetooth serial links. Scanning goes to an SppScanner built
 * on the application context. Connecting, reconnecting, writing and disconnecting go to a
 * BluetoothChatService, which reports back through a ChatServiceCallback wrapping this manager.
 * The UUIDs the service uses live statically on BluetoothChatService.uuids, so every manager
 * instance shares them. Any running scan is cancelled before a connection starts. A separate
 * receiver runs only between registerBroadcast and unRegisterBroadcast, and it turns system ACL
 * disconnect broadcasts into a connect-failure callback and a state reset.
 */
package org.dalsaria.android.core.bluetooth.classic

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import base.BaseSPPManager
import callback.ConnectCallback
import callback.ScanCallback
import org.dalsaria.android.core.bluetooth.scanner.SppScanner
import service.AcceptCallBack
import service.BluetoothChatService
import service.ChatServiceCallback
import util.AppHolder
import util.LogUtil

class SPPManager : BaseSPPManager() {

    companion object
    private val app = AppHolder.app
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    private val sppScanner: SppScanner?
    private val chatService: BluetoothChatService?

    var acceptCallBack: AcceptCallBack? = null

    /**
     * Each construction writes the same default value into both the secure and insecure UUID
     * slots, so values from an earlier setUUID call are overwritten whenever another SPPManager is
     * created.
     */
    init {

        sppScanner =
            SppScanner(app)

        chatService =
            BluetoothChatService(ChatServiceCallback(this))

        BluetoothChatService.uuids.insecureUuid = "00001101-0000-1000-8000-00805F9B34FB"
        BluetoothChatService.uuids.secureUuid = "00001101-0000-1000-8000-00805F9B34FB"

    }

    /**
     * The parameters come secure first, then insecure, which is the reverse of the order the
     * assignments below run in.
     */
    fun setUUID(secureUuid: String, insecureUuid: String) {
        BluetoothChatService.uuids.insecureUuid = insecureUuid
        BluetoothChatService.uuids.secureUuid = secureUuid
    }

    fun reConnect() {
        chatService?.reConnect()
    }

    fun enableBluetooth() {
        sppScanner?.enableBluetooth()
    }

    /**
     * Builds a device object from a MAC string without scanning or connecting; the adapter throws
     * on a malformed address rather than returning null.
     */
    fun attachDeviceFormMac(address: String): BluetoothDevice {
        return bluetoothAdapter.getRemoteDevice(address)
    }

    /**
     * Discovery is cancelled before connect is called with the flag true. The callback is added
     * only after the connect call has been issued, and a null callback simply adds nothing.
     */
    fun connectDevice(device: BluetoothDevice, connectCallback: ConnectCallback? = null) {
        cancelScan()
        chatService?.connect(device, true)
        if (connectCallback != null) {
            chatService?.addConnectCallback(connectCallback)
        }
    }
    /**
     * Follows the same sequence as the device overload, resolving the address through the adapter
     * first, so a malformed address throws before any connect attempt.
     */
    fun connectDevice(address: String, connectCallback: ConnectCallback? = null) {
        cancelScan()
        chatService?.connect(bluetoothAdapter.getRemoteDevice(address), true)
        if (connectCallback != null) {
            chatService?.addConnectCallback(connectCallback)
        }
    }

    /**
     * Only the chat service is stopped; scanning and the broadcast receiver are left as they are.
     */
    fun disConnect() {
        LogUtil.logI(tag, "disConnect ")
        chatService?.stop()
    }

    fun write(out: ByteArray) {
        chatService?.write(out)
    }

    private val tag = SPPManager::class.java.name

    /**
     * 广播接收器
     */
    private val btDiscoveryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    device ?: return
                    LogUtil.logI("BluetoothSpp", " ACTION_PAIRING_REQUEST ${device.address}")
                }

                // A disconnect request and a completed disconnect are handled the same way: the
                // service's current connect callback gets onConnectFail for the device, and then
                // the service's connection state is reset.
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED, BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    device ?: return
                    LogUtil.logI("ACTION_ACL_DISCONNECTED", " \u84dd\u7259\u65ad\u5f00 ${device.address}")
                    chatService?.connectCallback?.onConnectFail(device)
                    chatService?.resetConnState()
                    LogUtil.logI(tag, " bluetoothChatService?.state ${chatService?.connState} \u4f46\u662f\u4e0d\u901a\u77e5bluetoothChatService\u4fee\u6539UI")
                }

            }
        }
    }


    /**
     * Registers on the application context, so the receiver stays active until unRegisterBroadcast
     * is called, whatever component called this.
     */
    fun registerBroadcast() {
        val filter = IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        app.registerReceiver(btDiscoveryReceiver, filter)
    }

    fun unRegisterBroadcast() {
        app.unregisterReceiver(btDiscoveryReceiver)
    }

    fun cancelScan() {
        sppScanner?.cancelScan()
    }

    fun scanDevice(scanCallback: ScanCallback) {
        sppScanner?.startScan(scanCallback)
    }

}
