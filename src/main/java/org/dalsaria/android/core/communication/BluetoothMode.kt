package org.dalsaria.android.core.communication

import android.bluetooth.BluetoothDevice
import communication.ReadFromCommunication

/**
 * A link to the earbuds, over BLE or SPP: connects, writes the protocol's bytes and hands what it
 * reads to [readFromCommunication].
 */
abstract class BluetoothMode {

    @JvmField
    val TAG: String = javaClass.simpleName

    /** Receives every packet that this link reads. */
    @JvmField
    var readFromCommunication: ReadFromCommunication? = null

    /** Packets kept by a BLE link while it waits for its notifications. */
    var dataList: MutableList<ByteArray> = ArrayList()

    /**
     * Connects [device]: [startConnect] runs at once, then one of the others as the link reports.
     */
    abstract fun connect(
        device: BluetoothDevice?,
        startConnect: () -> Unit,
        onConnected: (() -> Unit)?,
        onDisconnected: (() -> Unit)?,
        onError: (() -> Unit)?
    )

    /** Writes [data] to the earbuds. */
    open fun sendData(data: ByteArray) {}

    /** Hands bytes read from the link to its reader. */
    open fun onNotifyData(data: ByteArray) {
        readFromCommunication?.read(data)
    }

    open fun prepare() {}

    open fun disconnect() {}

    open fun release() {}

    open fun connectGatt() {}

    open fun setUuids(vararg uuid: String) {}

    open fun useDefaultUuids() {}

    open fun stop() {}

    open fun reconnect() {}

    companion object {
        /** The link's state: 2 connecting, 3 connected, -1 disconnected, -2 failed, 0 none. */
        @JvmField
        var status: Int = 0

        @JvmStatic
        fun getCommunicationConnectStatus(): Int = status

        @JvmStatic
        fun setCommunicationConnectStatus(value: Int) {
            status = value
        }
    }
}
